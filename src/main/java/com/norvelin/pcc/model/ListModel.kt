/*
 * Wraps the outcome of loading a cow list: either a ListData payload with pen, to-do, queue and
 * done lists, or an error message or numeric code with data left null. Nested Serializable data
 * classes carry the cow rows, and hasQueue tells callers whether the optional queue section
 * exists.
 */
package com.norvelin.pcc.model

import com.norvelin.legacy.pcc.MarkedCow
import com.norvelin.legacy.pcc.model.Mark
import com.norvelin.pcc.view.fragment.PageFragment
import java.io.Serializable

class ListModel(
    val data: ListData? = null,
    val errorMessage: String? = null,
    val errorCode: Int? = null
) {
    /**
     * Returns false when data itself is null, as in either error form.
     */
    fun hasQueue(): Boolean {
        return data?.queueModel != null
    }

    /**
     * Builds the message-only error form, so data and errorCode stay null.
     */
    constructor(
        message: String? = null
    ) : this(null, message, null)

    constructor(
        code: Int? = null
    ) : this(null, null, code)

    /**
     * These values are meant for errorCode, set through the code-only constructor.
     */
    companion object {
        const val ERROR_VIEW_COW_NO_ID = 204
        const val ERROR_LIST_INACTIVE = 403
        const val ERROR_VH_LIST = 502
        const val ERROR_VH_LIST_ALREADY_ACTIVE = 503
        const val ERROR_COW_NOT_FOUND = 404
        const val ERROR_MAX_ACTIVE_FILTERS_REACHED = 429
    }

    data class ListData(
        val isActive: Boolean = false,
        val listName: String,
        val selectedPen: Int,
        val processedCow: ProcessedCow? = null,
        val penModel: PenListModel,
        val todoModel: TodoListModel,
        val queueModel: QueueListModel? = null,
        val doneModel: DoneListModel,
        val herdDoneModel: DoneListModel,
        val herdTodoModel: TodoListModel
    )

    data class ProcessedCow(val cow: MarkedCow)

    data class HospitalQuickPicksListModel(val hospitalQuickPicks: List<String>): Serializable

    /**
     * isExpanded is a var, so toggling it changes the row's equals and hashCode.
     */
    data class ListCow(
        val name: String,
        val cowId: Int,
        val items: List<String>,
        val marks: List<Mark> = emptyList(),
        val queued: Boolean = false,
        var isExpanded: Boolean = false,
        val fromAddButton: Boolean
    ): Serializable

    data class PenListModel(val pens: List<Int>) : Serializable

    data class TodoListModel(
        val todoCows: List<ListCow>,
        val queuedCows: List<ListCow>
    ) : Serializable

    data class QueueListModel(val cows: List<ListCow>) : Serializable {
        fun isQueued(id: Int): Boolean {
            // Builds a new map keyed by cowId on every call; duplicate ids collapse to one entry,
            // so the result only says whether any cow has that id.
            return cows.associateBy { it.cowId }.containsKey(id)
        }
    }

    data class DoneListModel(val cows: List<ListCow>, val canRedo: Boolean) : Serializable

    data class Page(
        val fragment: PageFragment,
        val titleSource: Int,
        var count: Int,
        val icon: Int
    )
}

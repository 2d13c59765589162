package com.norvelin.pcc.datasource

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import com.norvelin.dsee.CowNotFoundException
import com.norvelin.legacy.pcc.MarkType
import com.norvelin.legacy.pcc.MarkedCow
import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.pcc.Setting
import com.norvelin.legacy.pcc.Settings
import com.norvelin.legacy.pcc.model.CommandList
import com.norvelin.legacy.pcc.model.HospitalList
import com.norvelin.legacy.pcc.model.IFilter
import com.norvelin.legacy.pcc.model.Mark
import com.norvelin.legacy.pcc.model.VetList
import com.norvelin.pcc.R
import com.norvelin.pcc.dto.core.Either
import com.norvelin.pcc.model.ListModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * Upper bound on active ordinary lists: trying to activate another one while four are active
 * yields ERROR_MAX_ACTIVE_FILTERS_REACHED.
 */
private const val MAX_ACTIVE_FILTERS = 4

class PCCListSource constructor(val pcc: PCC, coroutineContext: CoroutineContext, lifecycle: Lifecycle) :
    ListDataSource, LifecycleObserver {

    /**
     * Parent of every coroutine launched through scope, so cancelling it in dispose stops all
     * outstanding work at once.
     */
    private val job = Job()
    private val scope = CoroutineScope(coroutineContext + job)

    init {
        // Registering here is what makes dispose run on ON_DESTROY.
        lifecycle.addObserver(this)
    }

    override fun promptSelectOtherPen(): LiveData<Int> {
        return MutableLiveData<Int>().apply {
            scope.launch {
                // The value is posted from the coroutine, so the returned LiveData stays empty
                // until pcc.promptSelectOtherPen returns.
                postValue(pcc.promptSelectOtherPen())
            }
        }
    }

    override fun getListData(listName: String): LiveData<Either<ListModel.ListData, String>> {
        val dataModel = MutableLiveData<Either<ListModel.ListData, String>>()
        // With no herd loaded, the returned LiveData never gets a value, so its observers just
        // wait.
        if (pcc.herd == null) {
            return dataModel
        }
        scope.launch {
            val listData: IFilter? = pcc.herd.getFilter(listName)
            if (listData != null) {
                dataModel.postValue(Either.Left(getListData(listData)))
            } else {
                // A name with no matching filter is reported as a string error taken from
                // resources, not as an integer code.
                val string = pcc.getString(R.string.fatal_error_on_startup_)
                dataModel.postValue(Either.Right(string))
            }
        }
        return dataModel
    }

    /**
     * A hospital or vet list can be activated only when no list is active. An ordinary list cannot
     * join an active hospital or vet list, and cannot push the count past MAX_ACTIVE_FILTERS.
     * Later checks overwrite earlier errors: with a vet list among four active lists, the
     * maximum-reached error is the one posted. Deactivation runs no checks.
     */
    override fun toggleList(listName: String, activate: Boolean): LiveData<Either<ListModel.ListData, Int>> {
        val dataModel = MutableLiveData<Either<ListModel.ListData, Int>>()
        scope.launch {
            val data: IFilter = pcc.herd.getFilter(listName)
            var error: Either<ListModel.ListData, Int>? = null
            if (activate) {
                if (data is HospitalList || data is VetList) {
                    if (pcc.herd.activeFilters.isNotEmpty()) {
                        error = Either.Right(ListModel.ERROR_VH_LIST)
                    }
                } else {
                    for (filter in pcc.herd.activeFilters) {
                        if (filter is HospitalList || filter is VetList) {
                            error = Either.Right(ListModel.ERROR_VH_LIST_ALREADY_ACTIVE)
                        }
                    }
                    if (pcc.herd.activeFilters.size >= MAX_ACTIVE_FILTERS) {
                        error = Either.Right(ListModel.ERROR_MAX_ACTIVE_FILTERS_REACHED)
                    }
                }
                // On an error the filter is left untouched and only the error code is posted,
                // never a snapshot.
                if (error == null) {
                    pcc.enableFilter(data)
                }
            } else {
                pcc.disableFilter(data)
            }
            if (error == null) {
                dataModel.postValue(Either.Left(getListData(data)))
            } else {
                dataModel.postValue(error)
            }
        }
        return dataModel
    }

    /**
     * The Flow is cold, so the whole sequence below runs again each time it is collected, and each
     * run emits exactly one value.
     */
    override fun processCow(
        listName: String,
        cowId: Int,
        markType: MarkType,
        fromAddButton: Boolean,
        shouldValidatePen: Boolean
    ): Flow<Either<ListModel.ListData, Int>> = flow {
        pcc.herd.setCow(cowId)
        delay(35L)
        val filter = pcc.herd.getFilter(listName)
        if (!filter.isActive) {
            emit(Either.Right(ListModel.ERROR_LIST_INACTIVE))
            return@flow
        }
        // Only report the processed cow when processing added a mark
        val preDoneCount = filter.doneCows[cowId]?.size
        val processResult = pcc.processCow(cowId, markType, listName, fromAddButton, shouldValidatePen)
        if (processResult is Either.Left) {
            val postDoneCount = filter.doneCows[cowId]?.size
            val mark = processResult.left.takeIf {
                postDoneCount != preDoneCount
            }
            val updated = pcc.herd.getFilter(listName)
            emit(Either.Left(getListData(updated, mark)))
            return@flow
        }
        // Any result from pcc.processCow other than Left is reported as cow-not-found.
        emit(Either.Right(ListModel.ERROR_COW_NOT_FOUND))
    }

    /**
     * Undo works only on an active list. An id that pcc.getCowFromID cannot resolve is posted as
     * ERROR_COW_NOT_FOUND, and the list is not rebuilt.
     */
    override fun undoCow(listName: String, id: Int): LiveData<Either<ListModel.ListData, Int>> {
        val dataModel = MutableLiveData<Either<ListModel.ListData, Int>>()
        scope.launch {
            val filter = pcc.herd.getFilter(listName)
            if (filter.isActive) {
                try {
                    val cow = pcc.getCowFromID(id)
                    pcc.unmark(cow)
                    val newFilter = pcc.herd.getFilter(listName)
                    dataModel.postValue(
                        Either.Left(getListData(newFilter))
                    )
                } catch (e: CowNotFoundException) {
                    dataModel.postValue(Either.Right(ListModel.ERROR_COW_NOT_FOUND))
                }
            } else {
                dataModel.postValue(Either.Right(ListModel.ERROR_LIST_INACTIVE))
            }
        }
        return dataModel
    }

    override fun tapCow(listName: String, cowId: Int): LiveData<Either<ListModel.ListData, Int>> {
        val dataModel = MutableLiveData<Either<ListModel.ListData, Int>>()
        scope.launch {
            val filter = pcc.herd.getFilter(listName)

            // For an active hospital list with the hospital form setting on, form mode is switched
            // on before the tap is processed below.
            if (filter.isActive && filter is HospitalList) {
                if (Settings.getBoolean(Setting.show_hospital_form))
                    pcc.setTapHospitalFormMode(true)
            }

            if (filter.isActive) {
                // A CowNotFoundException thrown by setCow, processIdOrBname or the rebuild is
                // posted as ERROR_COW_NOT_FOUND.
                try {
                    pcc.herd.setCow(cowId)
                    pcc.processIdOrBname(cowId, false, listName)
                    val updated = pcc.herd.getFilter(listName)
                    dataModel.postValue(Either.Left(getListData(updated)))
                } catch (e: CowNotFoundException) {
                    dataModel.postValue(Either.Right(ListModel.ERROR_COW_NOT_FOUND))
                }
            } else {
                dataModel.postValue(Either.Right(ListModel.ERROR_LIST_INACTIVE))
            }
        }
        return dataModel
    }

    /**
     * Unlike the other actions, viewing does not require the list to be active. Both branches
     * start viewing the cow and post a snapshot of the filter as read before startViewCow.
     * Hospital lists also turn on form mode when the setting is on.
     */
    override fun viewCow(cowId: Int, listName: String): LiveData<Either<ListModel.ListData, Int>> {
        val dataModel = MutableLiveData<Either<ListModel.ListData, Int>>()
        scope.launch {
            val filter = pcc.herd.getFilter(listName)
            when (filter) {
                is HospitalList -> {
                    pcc.startViewCow(cowId)
                    if (Settings.getBoolean(Setting.show_hospital_form)) {
                        pcc.setTapHospitalFormMode(true)
                    }
                    dataModel.postValue(Either.Left(getListData(filter)))
                }
                else -> {
                    pcc.startViewCow(cowId)
                    dataModel.postValue(Either.Left(getListData(filter)))
                }
            }
        }
        return dataModel
    }

    override fun selectPen(listName: String, penId: Int): LiveData<Either<ListModel.ListData, Int>> {
        val dataModel = MutableLiveData<Either<ListModel.ListData, Int>>()
        pcc.herd.currentPen = penId
        val newFilter = pcc.herd.getFilter(listName)
        dataModel.postValue(
            Either.Left(getListData(newFilter))
        )
        return dataModel
    }

    /**
     * Hands every candidate string to pcc.processID in one call and always posts list data
     * afterwards. This path never reports an inactive list or a missing cow.
     */
    override fun processMatches(
        listName: String,
        matches: ArrayList<String>
    ): LiveData<Either<ListModel.ListData, Int>> {
        val dataModel = MutableLiveData<Either<ListModel.ListData, Int>>()
        scope.launch {
            pcc.processID(matches)
            val updated = pcc.herd.getFilter(listName)
            dataModel.postValue(Either.Left(getListData(updated)))
        }
        return dataModel
    }

    internal fun getListData(filter: IFilter, markedCow: MarkedCow? = null): ListModel.ListData {
        val doneCows = getDoneCows(filter, pcc, true)
        val outOfPenDone = getDoneCows(filter, pcc, false)
        val queued = getQueueCows(filter)
        val rawQueueList = queued.map {
            val cow = pcc.getCowFromID(it.cowId)
            ListModel.ListCow(
                name = cow.name,
                cowId = it.cowId,
                items = getItemsForCow(filter, it.cowId),
                fromAddButton = it.fromAddButton
            )
        }

        val todo = getTodoCows(filter, pcc, doneCows, false)
        val outOfPenTodo = getTodoCows(filter, pcc, getDoneCows(filter, pcc, false), true)

        val queueList = if (filter.hasQueue()) {
            ListModel.QueueListModel(
                cows = rawQueueList
            )
        } else null
        return ListModel.ListData(
            filter.isActive,
            filter.name,
            pcc.herd.currentPen,
            processedCow = if (markedCow != null) {
                ListModel.ProcessedCow(markedCow)
            } else null,
            penModel = ListModel.PenListModel(pens = filter.pens.toList()),
            todoModel = ListModel.TodoListModel(todo.keys.toList().map { cowId ->
                ListModel.ListCow(
                    name = pcc.getCowFromID(cowId).name,
                    cowId = cowId,
                    items = getItemsForCow(filter, cowId),
                    queued = if (queueList != null) queueList.isQueued(cowId) else false,
                    fromAddButton = false
                )
            }, queuedCows = rawQueueList),
            doneModel = getDoneModel(filter, doneCows),
            herdDoneModel = getDoneModel(filter, outOfPenDone),
            herdTodoModel = ListModel.TodoListModel(
                todoCows = outOfPenTodo.keys.toList().map { cowId ->
                    ListModel.ListCow(
                        name = pcc.getCowFromID(cowId).name,
                        cowId = cowId,
                        items = getItemsForCow(filter, cowId),
                        queued = if (queueList != null) queueList.isQueued(cowId) else false,
                        fromAddButton = false
                    )
                },
                queuedCows = rawQueueList
            ),
            queueModel = queueList
        )
    }

    /**
     * Keeps the done map's order and attaches each cow's marks. The flag passed along is true only
     * for a vet list.
     */
    private fun getDoneModel(filter: IFilter, doneCows: Map<Int, MutableList<Mark>>): ListModel.DoneListModel {
        return ListModel.DoneListModel(doneCows.map { cow ->
            ListModel.ListCow(
                name = pcc.getCowFromID(cow.key).name,
                cowId = cow.key,
                items = getItemsForCow(filter, cow.key),
                marks = cow.value,
                fromAddButton = false
            )
        }, filter is VetList)
    }

    private fun getTodoCows(
        data: IFilter,
        pcc: PCC,
        doneCows: Map<Int, MutableList<Mark>>,
        isHerd: Boolean
    ): LinkedHashMap<Int, ArrayList<String>> {
        val todoForPen: List<Int> = when {
            pcc.herd.currentPen < 0 || isHerd -> {
                data.todoCows
            }
            else -> {
                data.getTodoForPen(pcc.herd.currentPen)
            }
        }
        val todolist = ArrayList(todoForPen)
        todolist.removeAll {
            doneCows.containsKey(it)
        }
        val todoCows = LinkedHashMap<Int, ArrayList<String>>()
        todolist.forEach {
            todoCows[it] = getItemsForCow(data, it)
        }
        return todoCows
    }

    /**
     * Returns the queued entries whose cow has no done marks, in queue order. The lookup runs
     * against a copy of the done map.
     */
    private fun getQueueCows(data: IFilter): List<MarkedCow> {
        val queueCows = ArrayList<MarkedCow>()
        val doneCows = HashMap(data.doneCows)
        data.queuedCows.forEach {
            if (!doneCows.containsKey(it.cowId)) {
                queueCows.add(it)
            }
        }
        return queueCows
    }

    /**
     * Copies the done map in insertion order. When shouldValidatePen is true and a pen other than
     * -1 is selected, it removes each cow whose pen number differs from the current pen. Example:
     * with current pen 3, cows in pens 3 and 4 leave only the pen-3 cow. Removal happens on the
     * copy, so filter.doneCows keeps all entries.
     */
    private fun getDoneCows(data: IFilter, pcc: PCC, shouldValidatePen: Boolean): Map<Int, MutableList<Mark>> {
        val doneCows = LinkedHashMap(data.doneCows)
        doneCows.keys.iterator().apply {
            while (hasNext()) {
                val key = next()
                val cow = pcc.getCowFromID(key)
                // item 2 holds the cow's pen number
                if (shouldValidatePen && cow.getItem(2).number.toInt() != pcc.herd.currentPen && pcc.herd.currentPen != -1) {
                    remove()
                }
            }
        }
        return doneCows
    }

    /**
     * Only CommandList filters carry items. Each item number becomes "value,name", so value 42
     * with name Weight gives "42,Weight". Every other filter gives an empty list.
     */
    private fun getItemsForCow(data: IFilter, id: Int): ArrayList<String> {
        val vals = ArrayList<String>()
        if (data is CommandList) {
            data.itemNumbers.forEach {
                vals.add("${data.getItemValueForId(id, it)},${data.getItemName(it)}")
            }
        }
        return vals
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun dispose() {
        job.cancel()
    }
}

/*
 * Converts ListDataSource results into ListModel values for callers. Most methods pass their
 * arguments unchanged to the matching data source call and map what it emits: LiveData through
 * Transformations.map, and the processCow Flow through Flow.map. Left values carry list data.
 * Right values carry an Int, or a String for getListData. Both sides become a ListModel.
 */
package com.norvelin.pcc.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations

import com.norvelin.legacy.pcc.MarkType
import com.norvelin.pcc.datasource.ListDataSource
import com.norvelin.pcc.dto.core.Either
import com.norvelin.pcc.model.ListModel

import java.util.ArrayList

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ListRepository(private val dataSource: ListDataSource) {

    /**
     * Here the data source reports its Right case as a String message, so it goes through
     * handleResponseWithMessage instead of handleResponse.
     */
    fun getListData(listName: String): MediatorLiveData<ListModel> =
        Transformations.map(dataSource.getListData(listName)) { handleResponseWithMessage(it) } as MediatorLiveData<ListModel>

    fun toggleList(listName: String, activate: Boolean): LiveData<ListModel> {
        return Transformations.map(dataSource.toggleList(listName, activate)) {
            handleResponse(
                it
            )
        }
    }

    fun processCow(
        listName: String,
        cowId: Int,
        markType: MarkType,
        fromAddButton: Boolean,
        shouldValidatePen: Boolean
    ): Flow<ListModel> {
        // The data source call runs right away, but each emitted Either is converted only as a
        // collector receives it.
        return dataSource.processCow(listName, cowId, markType, fromAddButton, shouldValidatePen)
            .map { handleResponse(it) }
    }

    fun undoCow(listName: String, id: Int): LiveData<ListModel> {
        return Transformations.map(dataSource.undoCow(listName, id)) { handleResponse(it) }
    }

    fun tapCow(listName: String, cowId: Int): LiveData<ListModel> {
        return Transformations.map(dataSource.tapCow(listName, cowId)) { handleResponse(it) }
    }

    fun viewCow(cowId: Int, listName: String): LiveData<ListModel> {
        return Transformations.map(dataSource.viewCow(cowId, listName)) { handleResponse(it) }
    }

    fun processIDs(listName: String, matches: ArrayList<String>): LiveData<ListModel> {
        return Transformations.map(dataSource.processMatches(listName, matches)) {
            handleResponse(
                it
            )
        }
    }

    fun selectPen(listName: String, penId: Int): LiveData<ListModel> {
        return Transformations.map(dataSource.selectPen(listName, penId)) { handleResponse(it) }
    }

    /**
     * The identity map adds no conversion; it only wraps the source LiveData in a new one that
     * emits the same Int.
     */
    fun promptSelectOtherPen(): LiveData<Int> {
        return Transformations.map(dataSource.promptSelectOtherPen()) { it }
    }

    /**
     * Left becomes a ListModel built from ListData and Right one built from an Int, so both
     * outcomes travel in the same type.
     */
    private fun handleResponse(response: Either<ListModel.ListData, Int>): ListModel {
        return when (response) {
            is Either.Left -> ListModel(response.left)
            is Either.Right -> ListModel(response.right)
        }
    }

    /**
     * Same split as handleResponse, except Right holds a String and uses ListModel's String
     * constructor.
     */
    private fun handleResponseWithMessage(response: Either<ListModel.ListData, String>): ListModel {
        return when (response) {
            is Either.Left -> ListModel(response.left)
            is Either.Right -> ListModel(response.right)
        }
    }
}

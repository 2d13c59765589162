/*
 * Contract for list screens. Each action returns observable data whose Left side is a
 * ListModel.ListData snapshot and whose Right side is an error: a message string for getListData
 * and an integer code for the others. Most results arrive as LiveData. processCow returns a Flow
 * instead, and promptSelectOtherPen yields a bare Int.
 */
package com.norvelin.pcc.datasource

import androidx.lifecycle.LiveData
import com.norvelin.legacy.pcc.MarkType
import com.norvelin.pcc.dto.core.Either
import com.norvelin.pcc.model.ListModel
import kotlinx.coroutines.flow.Flow

interface ListDataSource {
    fun getListData(listName: String): LiveData<Either<ListModel.ListData, String>>

    fun promptSelectOtherPen(): LiveData<Int>

    // returns the list data, or an error value if failed
    fun processMatches(listName: String, matches: ArrayList<String>): LiveData<Either<ListModel.ListData, Int>>

    fun selectPen(listName: String, penId: Int): LiveData<Either<ListModel.ListData, Int>>

    fun toggleList(listName: String, activate: Boolean): LiveData<Either<ListModel.ListData, Int>>

    fun processCow(
            listName: String,
            cowId: Int,
            markType: MarkType,
            fromAddButton: Boolean,
            shouldValidatePen: Boolean
    ): Flow<Either<ListModel.ListData, Int>>

    fun tapCow(listName: String, cowId: Int): LiveData<Either<ListModel.ListData, Int>>

    fun undoCow(listName: String, id: Int): LiveData<Either<ListModel.ListData, Int>>

    fun viewCow(cowId: Int, listName: String): LiveData<Either<ListModel.ListData, Int>>
}

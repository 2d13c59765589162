package com.norvelin.legacy.pcc.model

import com.norvelin.legacy.pcc.MarkedCow

fun List<IFilter>.getCombinedTodoQueuedList(): CombinedTodoQueuedList {
    var todoList = emptyList<Int>()
    var queuedList = emptyList<MarkedCow>()
    // Keeps filter order and any duplicates; an empty filter list gives two empty lists.
    this.forEach { filter ->
        todoList = todoList.plus(filter.getTodoCows())
        // A filter's queued cows are read only when hasQueue is true.
        if (filter.hasQueue()) {
            queuedList = queuedList.plus(filter.getQueuedCows())
        }
    }
    return CombinedTodoQueuedList(todoList, queuedList)
}

fun CombinedTodoQueuedList.notInQueueNorTodo(cowId: Int) : Boolean {
    return !todoList.contains(cowId) && queuedList.find { it.cowId == cowId } == null
}

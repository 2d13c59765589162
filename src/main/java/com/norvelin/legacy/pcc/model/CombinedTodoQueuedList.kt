package com.norvelin.legacy.pcc.model

import com.norvelin.legacy.pcc.MarkedCow

data class CombinedTodoQueuedList(val todoList: List<Int>, val queuedList: List<MarkedCow>)

package com.norvelin.pcc.view.activity

/**
 * Holds the same screen names as the separate TRACKING_SCREEN constants below; both must be kept
 * in step.
 */
private val TRACKING_SCREENS = arrayOf("list_pen", "list_todo", "list_herd_todo", "list_queue", "list_done")
private const val TRACKING_EVENT_COW_TAP = "cow_tap"
private const val TRACKING_EVENT_COW_PROCESS = "cow_process"
private const val TRACKING_EVENT_COW_UNDO = "cow_undo"
private const val TRACKING_SCREEN_PEN = "list_pen"
private const val TRACKING_SCREEN_TODO = "list_todo"
private const val TRACKING_SCREEN_HERD_TODO = "list_herd_todo"
private const val TRACKING_SCREEN_QUEUE = "list_queue"
private const val TRACKING_SCREEN_DONE = "list_done"

private const val PAGE_QUEUE_COWS = 2

private const val EXTRA_LIST_DESCRIPTION = "extra-list-description"
private const val EXTRA_LIST_NAME = "extra-list-name"

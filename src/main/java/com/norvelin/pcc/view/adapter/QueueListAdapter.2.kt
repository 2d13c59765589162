package com.norvelin.pcc.view.adapter

private const val SORT_BY_ASCENDING = 1
private const val SORT_BY_SCAN_TIME = 2

package com.norvelin.pcc.datasource

/**
 * Private to this file, so no other file can read it.
 */
private const val MAX_ACTIVE_FILTERS = 4

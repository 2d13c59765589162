package com.norvelin.pcc.view.fragment

/**
 * Bundle keys; changing a value loses any state saved under the old key.
 */
private const val STATE_SELECTED_PEN = "state-pen"
private const val STATE_ENABLE_AUT0MATIC_PEN = "state-automatic-pen-setting"

const val ID = 100

/*
 * Callback that receives the txtSire text of the row the user picked.
 */
package com.norvelin.legacy.pcc.bg.adapter

interface OnSireClickedListener {
    fun onSireSelected(sire: String?)
}

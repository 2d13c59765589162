/*
 * Picker entry whose toString returns only sire, so pickers display that field.
 */
package com.norvelin.legacy.pcc.bg.adapter

data class SirePickerModel(
    val sire: String,
    val iso: String = "",
    val shortName: String = "",
    val type: String = "",
) {
    override fun toString() = sire
}

package com.norvelin.legacy.pcc.bg.dto

/**
 * One row of the sire picker: the sire and the cow item it was read from (null for the fixed
 * entries). Rows with the same sire are equal, so a sire listed twice is kept once.
 */
class SireData(val name: String, private val itemName: String?) {

    /** The item name shown beside the sire, empty for the fixed entries. */
    val identifier: String
        get() = itemName ?: ""

    override fun equals(other: Any?): Boolean = other is SireData && other.name == name

    override fun hashCode(): Int = name.hashCode()
}

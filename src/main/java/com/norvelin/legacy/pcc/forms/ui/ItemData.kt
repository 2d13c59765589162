/*
 * Two text lines shown by one DuplicatedEidAdapter row.
 */
package com.norvelin.legacy.pcc.forms.ui

data class ItemData(val firstLine: String, val secondLine: String)

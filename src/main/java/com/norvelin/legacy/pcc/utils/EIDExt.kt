/*
 * Zero-pads a Long's decimal text to at least 15 characters, so 42 gives 000000000000042.
 */
package com.norvelin.legacy.pcc.utils

fun Long.normalizeEID() = this.toString().padStart(15, '0')

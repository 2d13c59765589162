package com.norvelin.license.strategy

/**
 * True when a certificate's id entry (a list of ids, or a string of ids) holds [id], ignoring case.
 * A missing or empty id matches nothing.
 */
fun Any?.match(id: String?): Boolean = when {
    id.isNullOrEmpty() -> false
    this is Collection<*> -> any { it.toString().equals(id, ignoreCase = true) }
    this is Array<*> -> any { it.toString().equals(id, ignoreCase = true) }
    this is String -> contains(id, ignoreCase = true)
    else -> false
}

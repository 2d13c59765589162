/*
 * Holds the file suffixes for list and journal files, with defaults.
 */
package com.norvelin.legacy.setup

data class FilesExtension(
    val list: String = ".LIST",
    val journal: String = ".journal",
)

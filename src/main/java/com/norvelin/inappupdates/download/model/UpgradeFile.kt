/*
 * Holds the name to save a download under and its source URL.
 */
package com.norvelin.inappupdates.download.model

data class UpgradeFile(
    val fileName: String,
    val url: String
)

/*
 * Parses digit text as an Int, reading empty or blank text as zero.
 */
@file:JvmName("CommandWrapperKt")

package com.norvelin.pcc.helper

internal fun String.safeToInt(): Int =
    if (this.isEmpty() || this.isBlank()) {
        0
    } else {
        this.toInt()
    }

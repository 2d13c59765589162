/*
 * Carries an error's display title and message, plus its PIN access type.
 */
package com.norvelin.legacy.pcc.utils

import com.norvelin.license.strategy.PinAccessType

data class LocalizedThrowable(
    val title: String,
    val message: String,
    val pinAccessType: PinAccessType = PinAccessType.Unknown
)

/*
 * A source-retained annotation of Int codes for update availability, from UNKNOWN at 0 through
 * UPDATE_IN_PROGRESS at 3; it is also allowed on expressions.
 */
package com.norvelin.inappupdates.model

@Target(AnnotationTarget.TYPE, AnnotationTarget.FUNCTION, AnnotationTarget.EXPRESSION)
@Retention(AnnotationRetention.SOURCE)

internal annotation class UpdateAvailability {
    companion object {
        const val UNKNOWN = 0
        const val UPDATE_NOT_AVAILABLE = 1
        const val UPDATE_AVAILABLE = 2
        const val UPDATE_IN_PROGRESS = 3
    }
}

package com.norvelin.pcc.helper.popupnotification

/**
 * Popup used for determine what duration they will have:
 * * NotificationDuration.SHORT: 3 Seconds.
 * * NotificationDuration.LONG: 4.5 Seconds.
 */
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.RUNTIME)
annotation class NotificationDuration {
    /**
     * Only SHORT is matched when mapping; every other value gives 4.5 seconds.
     */
    companion object {
        const val SHORT = 0
        const val LONG = 1
    }
}

/*
 * Integer codes for the update type; runtime retention keeps the annotation visible to reflection.
 */
package com.norvelin.inappupdates.model

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.RUNTIME)
internal annotation class AppUpdateType {
    companion object {
        const val FLEXIBLE = 0
        const val IMMEDIATE = 1
    }
}

/*
 * A source-retained annotation that lists the install-state Int codes, usable on functions, types
 * and type parameters, such as the listener's state argument.
 */
package com.norvelin.inappupdates.model

@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.TYPE,
    AnnotationTarget.TYPE_PARAMETER
)
@Retention(AnnotationRetention.SOURCE)
internal annotation class InstallStatus {
    companion object {
        const val CANCELED = 0
        const val DOWNLOADED = 1
        const val DOWNLOADING = 2
        const val FAILED = 3
        const val INSTALLED = 4
        const val INSTALLING = 5
        const val PENDING = 6
        const val UNKNOWN = 7
    }
}

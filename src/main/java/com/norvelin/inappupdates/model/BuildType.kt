/*
 * A source-retained annotation that names the build-type Int codes; only the constants remain
 * after compilation.
 */
package com.norvelin.inappupdates.model

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
internal annotation class BuildType {
    companion object {
        internal const val DEBUG = 0
        internal const val RELEASE = 1
        internal const val BETA_RELEASE = 2
    }
}

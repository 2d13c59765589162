@file:JvmName("BuildTypeExtKt")

package com.norvelin.inappupdates.util

/**
 * Return the numeric version of the string build type
 *
 * @return 1 for "release", 2 for "beta", 0 otherwise
 */
fun String.toBuildType(): Int {

        val buildType = this

        // Matching is case-sensitive: "Release" or "RELEASE" yields 0.
        return when (buildType) {
            "release" -> 1
            "beta" -> 2
            else -> 0
        }


}

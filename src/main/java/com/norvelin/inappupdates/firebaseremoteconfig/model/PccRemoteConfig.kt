/*
 * Maps the serialized keys pcc_version, apk_url and type onto update settings, each with a default
 * value.
 */
package com.norvelin.inappupdates.firebaseremoteconfig.model

import com.google.gson.annotations.SerializedName
import com.norvelin.inappupdates.model.AppUpdateType

data class PccRemoteConfig(
    @SerializedName("pcc_version") val pccVersion: String = "-1",
    @SerializedName("apk_url") val apkUrl: String = "",
    @SerializedName("type") val updateType: Int = AppUpdateType.FLEXIBLE,
) {
    /**
     * With the default version this returns "-1.apk".
     */
    fun getApkFileName(): String = "$pccVersion.apk"
}

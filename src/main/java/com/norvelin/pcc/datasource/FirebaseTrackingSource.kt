/*
 * Sends analytics to Firebase to fulfil the TrackingDataSource contract. Building the object
 * fetches the FirebaseAnalytics instance and sets the user id and user properties once, from the
 * PCC id, its herd and the device's build information. After that, trackEvent forwards events
 * unchanged and trackScreen records the current screen against the hosting activity. The
 * properties are never refreshed here, so a herd loaded after construction does not show up in
 * them.
 */
package com.norvelin.pcc.datasource

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.norvelin.legacy.pcc.PCC

private const val USER_PROPERTY_PCC_ID = "pcc_id"
private const val USER_PROPERTY_HERD_ID = "herd_id"
private const val USER_PROPERTY_DC_SERIAL = "dc_serial"
private const val USER_PROPERTY_DC_VERSION = "dc_version"
private const val USER_PROPERTY_ANDROID_VERSION = "android_version"
private const val USER_PROPERTY_DEVICE_MODEL = "device_model"
private const val USER_PROPERTY_DEVICE_BRAND = "device_brand"

class FirebaseTrackingSource(private val activity: FragmentActivity, pcc: PCC) : TrackingDataSource {
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(activity).apply {
        // User properties
        setUserId(pcc.pccId)
        setUserProperty(USER_PROPERTY_PCC_ID, pcc.pccId)
        // With no herd, null is passed for each herd-based property, including the DC version
        // below.
        setUserProperty(USER_PROPERTY_HERD_ID, pcc.herd?.herdId)
        setUserProperty(USER_PROPERTY_DC_SERIAL, pcc.herd?.dcSerial)
        setUserProperty(
            USER_PROPERTY_DC_VERSION,
            pcc.herd?.overhead?.dcVersion
        )
        // Device info
        setUserProperty(USER_PROPERTY_ANDROID_VERSION, Build.VERSION.SDK_INT.toString())
        setUserProperty(USER_PROPERTY_DEVICE_MODEL, Build.MODEL)
        setUserProperty(USER_PROPERTY_DEVICE_BRAND, Build.BRAND)
    }

    companion object {
        const val EVENT_EULA_ACCEPT = "eula_accept"
        const val EVENT_EULA_CANCEL = "eula_cancel"
    }

    override fun trackEvent(eventName: String, data: Bundle?) {
        analytics.logEvent(eventName, data)
    }

    override fun trackScreen(screenName: String) {
        // The activity's class name is sent as the screen class for every screen name, so all
        // screens tracked through one instance share it.
        analytics.setCurrentScreen(activity, screenName, activity.javaClass.name)
    }
}

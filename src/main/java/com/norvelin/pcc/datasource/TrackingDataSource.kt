package com.norvelin.pcc.datasource

import android.os.Bundle

/**
 * data may be null when an event has no parameters.
 */
interface TrackingDataSource {
    // What tracking event is called for some user action
    fun trackEvent(eventName: String, data: Bundle?)

    fun trackScreen(screenName: String)
}

/*
 * Callback contract for reporting a named event with optional Bundle data.
 */
package com.norvelin.pcc.view.activity

import android.os.Bundle

interface TrackingListener {
    fun trackEvent(eventName: String, data: Bundle?)
}

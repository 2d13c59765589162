/*
 * Writes Crashlytics custom keys for the build, the PCC id, the herd and whether the previous run
 * crashed, and logs breadcrumbs as pipe-joined messages. Each setter call overwrites the previous
 * value for its keys, so the setters can be called again when values change.
 */
package com.norvelin.pcc.firebasecrashlytics

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norvelin.legacy.pcc.model.IPCCHerd

const val CRASHLYTICS_KEY_GIT_SHA = "git_sha"
const val CRASHLYTICS_KEY_PCC_ID = "pcc_id"
const val CRASHLYTICS_KEY_HERD_ID = "herd_id"
const val CRASHLYTICS_KEY_DC_VERSION = "dc_version"
const val CRASHLYTICS_KEY_DC_SERIAL = "dc_serial"
const val CRASHLYTICS_KEY_CRASH_ON_PREV_EXEC = "did_crash_on_previous_execution"

fun setUpCrashlyticsKeys(pccId: String = "") {
    // The git SHA key always gets the same fixed string, and the PCC id defaults to empty.
    FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_GIT_SHA, "d8a362af")
    FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_PCC_ID, pccId)
}

fun setupCrashlyticsHerdKeys(herd: IPCCHerd?) {
    // A null herd leaves any herd keys set earlier as they were.
    herd?.let {
        FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_HERD_ID, it.herdId)
        FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_DC_VERSION, it.overhead.dcVersion)
        FirebaseCrashlytics.getInstance().setCustomKey(CRASHLYTICS_KEY_DC_SERIAL, it.dcSerial)
    }
}

fun setCrashlyticsDidCrashOnPreviousExecutionKey(didCrashOnPreviousExecution: Boolean) {
    FirebaseCrashlytics.getInstance()
            .setCustomKey(CRASHLYTICS_KEY_CRASH_ON_PREV_EXEC, didCrashOnPreviousExecution)
}

fun dropBreadCrumb(category: String, action: String, label: String, value: String) {
    // Example: category "LIFECYCLE", action "onCreate", label "Main" and value "x" log
    // "LIFECYCLE|onCreate|Main|x".
    val crashlyticsMessage = "$category|$action|$label|$value"

    FirebaseCrashlytics.getInstance().log(crashlyticsMessage)
}

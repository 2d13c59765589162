/*
 * Records each activity's lifecycle state by local class name and keeps a list of resumed activity
 * instances. Callers can then ask whether any named activity is resumed or paused, or finish every
 * listed activity and end the process. All instances of one class share a single map entry.
 */
package com.norvelin.legacy.sequencer

import android.app.Activity
import android.app.Application
import android.os.Bundle

import kotlin.system.exitProcess

class ActivityLifecycleHandler : Application.ActivityLifecycleCallbacks {

    // State codes: 0 created, 1 started, 2 resumed, 3 paused, 4 stopped, 5 destroyed
    private val activitiesStates = mutableMapOf<String, Int>()
    private val activeActivities = mutableListOf<Activity>()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activitiesStates[activity.localClassName] = 0
    }

    override fun onActivityStarted(activity: Activity) {
        activitiesStates[activity.localClassName] = 1
    }

    override fun onActivityResumed(activity: Activity) {
        activitiesStates[activity.localClassName] = 2
        if (!activeActivities.contains(activity)) activeActivities.add(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        activitiesStates[activity.localClassName] = 3
    }

    override fun onActivityStopped(activity: Activity) {
        activeActivities.remove(activity)
        // The stopped code is written only when no other listed instance of the same class
        // remains. For example, with two instances of the same class, stopping one leaves the
        // entry at its last value.
        if (activeActivities.none { it.localClassName == activity.localClassName }) activitiesStates[activity.localClassName] = 4
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activeActivities.none { it.localClassName == activity.localClassName }) activitiesStates[activity.localClassName] = 5
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    fun isActive(classNameList: List<String>): Boolean {
        // Only codes 2 and 3 (resumed and paused) count as active.
        return activitiesStates.filter { listOf(2, 3).contains(it.value) }
            .filterKeys { classNameList.contains(it) }
            .isNotEmpty()
    }

    fun activitiesStatesToString() = activitiesStates.entries.toString()

    fun exitAllActivities() {
        // The loop iterates over a copy, so changes to the list during finishing cannot disturb
        // it.
        activeActivities.toList().forEach { it.finish() }
        exitProcess(0)
    }
}

/*
 * Persists upgrade download records and package-installer session status as Gson JSON strings in
 * the private IAUPreferences file. Download records are keyed by file name, while session status
 * lives under one fixed key. Reads fall back to serialising a default object, so a missing key
 * yields default values rather than null. A change listener registered at object initialisation
 * watches the session key and pushes a new value into SessionInstallStatusObserver whenever it
 * changes. The context comes from Koin injection, so Koin must be started before this object is
 * first used.
 */
package com.norvelin.inappupdates.util

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object InAppUpdatesPreferences : KoinComponent {

    private val context: Context by inject()

    private const val TAG = "IAU-SharedPreferences"

    /**
     * The initialiser runs when the object is first accessed, resolving the injected context at
     * that moment.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("IAUPreferences", Context.MODE_PRIVATE)

    private const val SESSION_INSTALL_STATUS = "SESSION_INSTALL_STATUS"

    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly, and an inline
     * lambda could be collected and stop firing.
     */
    private val sessionInstallStatusKeyListener: SharedPreferences.OnSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == SESSION_INSTALL_STATUS) {
                // The nanoTime suffix makes each published value distinct, so observers register a
                // change even though the key text is always the same.
                SessionInstallStatusObserver.sessionInstallStatus =
                    key + "-" + System.nanoTime()
            }
        }

    init {
        InAppUpdatesPreferences.sharedPreferences.registerOnSharedPreferenceChangeListener(
            sessionInstallStatusKeyListener
        )
    }

    fun saveUpgradeFileSize(file: InAppUpdatesFile) {
        val json = Gson().toJson(file)
        sharedPreferences.edit().putString(file.name, json).apply()
        Log.d(TAG, "saveUpgradeFileSize: key= ${file.name} value= $json")
    }

    /**
     * Builds a default JSON for fileName first, so an unsaved name returns a record with zero
     * size, zero downloaded and install status 7.
     */
    fun getUpgradeFileData(fileName: String): InAppUpdatesFile {
        val json = sharedPreferences.getString(
            fileName,
            Gson().toJson(InAppUpdatesFile(fileName))
        )
        Log.d(TAG, "getUpgradeFileData: key= $fileName value= $json")
        return Gson().fromJson(json, InAppUpdatesFile::class.java)
    }

    fun cleanUpgradeFileData() {
        saveUpgradeFileSize(InAppUpdatesFile())
    }

    /**
     * Reads the stored status only to get an object, then overwrites all three fields. fileName
     * becomes empty when no name is passed.
     */
    fun setSessionInstallStatus(session: Int, installStatus: Int, upgradeFileName: String = "") {
        val sessionAPIStatus = getSessionInstallStatus()
        sessionAPIStatus.sessionID = session
        sessionAPIStatus.fileName = upgradeFileName
        sessionAPIStatus.status = installStatus
        Log.d(TAG, "setSessionInstallStatus: key= $SESSION_INSTALL_STATUS value= $sessionAPIStatus")
        sharedPreferences.edit().putString(
            SESSION_INSTALL_STATUS,
            Gson().toJson(sessionAPIStatus)
        )
            .apply()
    }

    fun getSessionInstallStatus(): SessionInstallStatus {
        val valueObject = SessionInstallStatus()

        val gson = Gson()

        val sessionInstallStatus =
            sharedPreferences.getString(SESSION_INSTALL_STATUS, gson.toJson(valueObject))
        Log.d(TAG, "getSessionInstallStatus: value= $sessionInstallStatus")
        return gson.fromJson(sessionInstallStatus, SessionInstallStatus::class.java)
    }

    fun cleanSessionInstallation() {
        // Stores session id 0, status -2 and an empty file name.
        setSessionInstallStatus(NO_SESSION_SESSION_ID, SESSION_INSTALL_NO_STATUS_VALUE)
    }

}

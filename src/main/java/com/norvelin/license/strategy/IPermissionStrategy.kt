/*
 * Declares the license state and capability checks shared by license classes, with defaults for
 * herd serials, pro and pin flags.
 */
package com.norvelin.license.strategy

import android.content.Context
import java.util.ArrayList
import java.util.Date
import java.util.Hashtable

interface IPermissionStrategy {
    var verified: Boolean
    var sdLicensed: Boolean
    var deviceLicensed: Boolean
    var expireDate: Date
    var isExpired: Boolean
    var signature: String
    val sdMap: Hashtable<String, String>
    var deviceUUID: String?
    var sdUUID: String?
    var accountNumber: String
    var company: String?
    var dcSerialNumber: String?

    fun getDevices(): String
    fun getSerial(): String
    /**
     * The default returns a new empty list on each call.
     */
    fun getHerdSerials() = ArrayList<String>()
    fun canRead(): Boolean
    fun canWrite(): Boolean
    fun canBG(): Boolean
    fun canScan(): Boolean
    fun isPocketBreeder(): Boolean
    fun isPro() = false
    fun isPin() = false
    /**
     * Read plus scan gives false, read alone gives true, and expiry overrides both.
     */
    fun isReadOnly() = isExpired || (canRead() && !canWrite() && !canBG() && !canScan())
    fun getPermissions(context: Context): String?
    fun isTrial(): Boolean
}

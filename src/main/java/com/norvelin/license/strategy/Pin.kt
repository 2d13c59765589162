/*
 * Builds a permission strategy from a PIN's access level and a certificate map. The init block
 * copies the expiry date, company and customer id out of the certificate. Every ability check
 * looks only at pinDTO.accessType. PocketBreeder grants the same abilities as ReadWrite, but isPro
 * is true only for ReadWrite. getPermissions and getPinEnableState turn that state into localized
 * text for display.
 */
package com.norvelin.license.strategy

import android.content.Context
import com.norvelin.common.R
import java.util.Date
import java.util.Hashtable

class Pin(private val pinDTO: PinDTO, private val certificate: Map<String, Any>) :
    IPermissionStrategy {
    /**
     * These start as defaults. Init assigns expireDate, company and accountNumber from the
     * certificate, and the remaining fields keep these values unless they are set elsewhere.
     */
    override var verified = true
    override var accountNumber = ""
    override var dcSerialNumber: String? = ""
    override var expireDate = Date(0)
    override val sdMap = Hashtable<String, String>()
    override var sdUUID: String? = null
    override var sdLicensed = false
    override var deviceLicensed = false
    override var deviceUUID: String? = null
    override var company: String? = null
    override var isExpired = false
    override var signature: String = "Not Found"

    init {
        if (certificate != null) {
            // With no "expireDate" key, expireDate stays at Date(0), the epoch. A value that is
            // not a Date makes the cast throw ClassCastException.
            if (certificate["expireDate"] != null) {
                expireDate = certificate["expireDate"] as Date
            }

            // toString() on a missing key gives the text "null", not a null company.
            company = certificate["Company"].toString()
            if (dcSerialNumber.equals("*", true)) {
                dcSerialNumber = null
                if (certificate.containsKey("staff")) {
                    dcSerialNumber = certificate["staff"].toString()
                }
            }

            // A missing "custid" key likewise leaves accountNumber as the text "null".
            accountNumber = this.certificate["custid"].toString()
        }
    }

    fun getPinEnableState(context: Context): String {
        // The enabled or disabled label is chosen first, then passed as the format argument to the
        // pin_code_state template.
        var text: String = if (pinDTO.isPinEnabled) {
            context.getString(R.string.pin_enabled)
        } else {
            context.getString(R.string.pin_disabled)
        }

        text = context.getString(R.string.pin_code_state, text)
        return text
    }

    override // from interface
    fun getPermissions(context: Context): String {
        val strPermissions = StringBuilder()
        // The when covers all five PinAccessType constants, so a new constant needs a branch here.
        // For example, PocketBreeder produces the read, write and scan labels followed by the
        // breeder label, all joined with ", ".
        when (pinDTO.accessType) {
            PinAccessType.ReadWrite -> strPermissions.append(getReadWritePermissionDescription(context))
            PinAccessType.PocketBreeder -> {
                strPermissions.append(getReadWritePermissionDescription(context))
                strPermissions.append(", ")
                strPermissions.append(context.getString(R.string.license_permission_breeder))
            }
            PinAccessType.ReadOnly -> strPermissions.append(context.getString(R.string.license_permission_read))
            PinAccessType.Blocked -> strPermissions.append(context.getString(R.string.license_permission_blocked))
            PinAccessType.Unknown -> strPermissions.append(context.getString(R.string.pin_unknown))
        }

        return strPermissions.toString()
    }

    /**
     * Shared by the ReadWrite and PocketBreeder branches so both list the same three labels in the
     * same order.
     */
    private fun getReadWritePermissionDescription(context: Context): String {
        return context.getString(R.string.license_permission_read) + ", " +
                context.getString(R.string.license_permission_write) + ", " +
                context.getString(R.string.license_permission_scan)
    }

    override fun getDevices(): String {
        TODO("Not yet implemented")
    }
    override fun getSerial(): String {
        TODO("Not yet implemented")
    }

    /**
     * canBG, canScan and canWrite all hold for ReadWrite or PocketBreeder. Blocked, ReadOnly and
     * Unknown get none of them.
     */
    override fun canBG(): Boolean {
        return PinAccessType.ReadWrite == pinDTO.accessType || this.isPocketBreeder()
    }

    /**
     * canRead also admits ReadOnly, so it is the one ability ReadOnly has. Blocked and Unknown are
     * denied every check.
     */
    override fun canRead(): Boolean {
        return PinAccessType.ReadOnly == pinDTO.accessType || PinAccessType.ReadWrite == pinDTO.accessType || this.isPocketBreeder()
    }

    override fun canScan(): Boolean {
        return PinAccessType.ReadWrite == pinDTO.accessType || this.isPocketBreeder()
    }

    override fun canWrite(): Boolean {
        return PinAccessType.ReadWrite == pinDTO.accessType || this.isPocketBreeder()
    }

    /**
     * PocketBreeder is excluded here even though it has every ReadWrite ability.
     */
    override fun isPro(): Boolean {
        return PinAccessType.ReadWrite == pinDTO.accessType
    }

    override fun isPocketBreeder(): Boolean {
        return PinAccessType.PocketBreeder == pinDTO.accessType
    }

    override fun isTrial(): Boolean {
        return false
    }

    override fun isPin(): Boolean {
        return true
    }

    override fun toString(): String {
        return "Pin(pinDTO=$pinDTO, verified=$verified, accountNumber='$accountNumber', dcSerialNumber=$dcSerialNumber, expireDate=$expireDate, sdMap=$sdMap, sdUUID=$sdUUID, sdLicensed=$sdLicensed, deviceLicensed=$deviceLicensed, deviceUUID=$deviceUUID, company=$company, hasExpired=$isExpired, signature='$signature')"
    }

}

/*
 * Builds a license strategy whose abilities come from the prefix of the certificate's serial. The
 * init block fills the inherited license state from the certificate: serial, expiry, herd serial
 * list and customer id. It also sets the verified and licensed flags. The checks cascade: "PB"
 * grants everything, "PRO-SCAN" grants scan, write, read and BG, "PRO-WRITE" grants write, read
 * and BG, and "PRO-READ" grants read only. getPermissions joins the granted labels into display
 * text.
 */
package com.norvelin.license.strategy

import android.content.Context
import com.norvelin.common.R
import java.util.Calendar
import java.util.Date

private const val LICENSE_PRO_WRITE = "PRO-WRITE"

private const val LICENSE_PRO_SCAN = "PRO-SCAN"

private const val LICENSE_PRO_READ = "PRO-READ"

/**
 * Public, unlike the other prefix constants in this file.
 */
const val LICENSE_POCKET_BREEDER = "PB"

class ProLicense(
    certificate: Map<String, Any>,
    deviceId: String,
    sdId: String,
) : BaseLicense(certificate, deviceId, sdId), IPermissionStrategy {
    /**
     * Assigned only by initialize; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSerial: String
    private lateinit var mHerdSerials: ArrayList<String>

    init {
        initialize(certificate, deviceId, sdId)
    }

    override fun getPermissions(context: Context): String {
        val permissions = StringBuilder()

        // Each later label adds ", " only after the first one. For a "PRO-WRITE" serial the result
        // is the read label, then ", ", then the write label.
        if (canRead()) {
            permissions.append(context.getString(R.string.license_permission_read))
        }

        if (canWrite()) {
            if (permissions.isNotEmpty()) {
                permissions.append(", ")
            }

            permissions.append(context.getString(R.string.license_permission_write))
        }

        if (canScan()) {
            if (permissions.isNotEmpty()) {
                permissions.append(", ")
            }

            permissions.append(context.getString(R.string.license_permission_scan))
        }

        if (isPocketBreeder()) {
            if (permissions.isNotEmpty()) {
                permissions.append(", ")
            }

            permissions.append(context.getString(R.string.license_permission_breeder))
        }
        return permissions.toString()
    }

    /**
     * This grants the same serials as canWrite.
     */
    override fun canBG(): Boolean = canScan() || mSerial.startsWith(LICENSE_PRO_WRITE) || isPocketBreeder()

    override fun canRead(): Boolean = canScan() || mSerial.startsWith(LICENSE_PRO_WRITE) || mSerial.startsWith(LICENSE_PRO_READ) || isPocketBreeder()

    override fun getSerial(): String {
        return mSerial
    }

    fun getHerdsSerial(): Array<String> {
        return TODO("What is this method used for?")
    }

    /**
     * Because canWrite and canRead build on canScan, a "PB" or "PRO-SCAN" serial passes every
     * check.
     */
    override fun canScan(): Boolean = mSerial.startsWith(LICENSE_PRO_SCAN) || isPocketBreeder()

    override fun canWrite(): Boolean = canScan() || mSerial.startsWith(LICENSE_PRO_WRITE) || isPocketBreeder()

    override fun isPocketBreeder(): Boolean = mSerial.startsWith(LICENSE_POCKET_BREEDER)

    override fun isPro(): Boolean {
        return true
    }

    override fun getHerdSerials(): ArrayList<String> {
        return mHerdSerials
    }

    private fun initialize(certificate: Map<String, Any>, deviceId: String, sdId: String? = null) {
        // A missing "serial" key becomes "null", which matches no prefix and so grants nothing.
        mSerial = certificate["serial"].toString()
        // Throws if the key is missing or the value is not a Date.
        expireDate = certificate["expireDate"] as Date
        // Worked out once at construction; it is not refreshed as time passes.
        isExpired = expireDate.before(Calendar.getInstance().time)
        verified = true
        deviceLicensed = true
        sdLicensed = true
        // Throws if the key is missing. Element types are not checked at runtime.
        mHerdSerials = certificate["SerialNumbers"] as ArrayList<String>
        accountNumber = certificate["custid"].toString()
        dcSerialNumber = mSerial
    }
}

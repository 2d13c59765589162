/*
 * Builds a license's permission state from a certificate map and the current device and storage
 * ids. Construction runs initialize once: it copies descriptive entries, checks the signature over
 * text rebuilt from the remaining entries, then takes one of four paths: the breeder grant, the
 * grant-all path for an unexpired no-SD-card date, the expired path, or matching the id lists to
 * set the read, write, scan and breeding-grid flags. Each capability field holds either Boolean
 * true or a reason string, so the can* checks and getPermissions compare against true.
 */
package com.norvelin.license.strategy

import android.content.Context
import com.norvelin.common.R
import com.norvelin.license.LockBox
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Hashtable

/**
 * Date entries are formatted with this pattern when the signed text is rebuilt, so it must produce
 * exactly the text that was signed.
 */
private const val LICENSE_DATE_PATTERN = "yyyyMMdd'T'HH:mm:ss"
/**
 * Public key parts handed to LockBox.verify as hex text; every certificate signature is checked
 * against this pair.
 */
private const val MASTER_PUBLIC_MOD =
    "157FB49F0771981AB128511747FE0A3DF4EB22588EC327A2F7FA89145EAFA3C5AF16248F6F14A13671DE1B39282FA159B6B58C15ED7F1679B0410C32EDA254A9"
private const val MASTER_PUBLIC_EXP = "412C"

open class BaseLicense(
    certificate: Map<String, Any>,
    deviceId: String,
    sdId: String,
) : IPermissionStrategy {
    override var verified = false
    override var signature = "Not Found"
    private var messageValue = ""
    override var expireDate: Date = Date(0L)
    override var accountNumber: String = ""
    override var company: String? = null
    override var dcSerialNumber: String? = ""
    override var deviceUUID: String? = null
    override var sdUUID: String? = null

    /**
     * Typed Any on purpose: a granted capability holds true, a denied one holds a reason string,
     * and only true passes the == true checks.
     */
    private var rfid: Any = "License file not found"
    private var readOnly: Any = "License file not found"
    private var readWrite: Any = "License file not found"
    private var breedingGrid: Any = "License file not found"
    private var pocketBreeder: Any = "License file not found"
    override var sdLicensed = false
    override var deviceLicensed = false
    override var isExpired = true
    private var description: String? = null

    /**
     * Filled only from the "sdmap" entry: "ab12:Front,cd34:Back" gives AB12→Front and CD34→Back,
     * and pieces without exactly one colon are skipped.
     */
    override val sdMap: Hashtable<String, String> = Hashtable()

    /**
     * Must stay below the field declarations, since initializers run in order and a later field
     * initializer would overwrite what initialize set.
     */
    init {
        initialize(certificate, deviceId, sdId)
    }

    /**
     * Joins the sdMap names with ", " and trims the final separator; order follows Hashtable
     * iteration, and an empty map gives "".
     */
    override fun getDevices(): String {
        val devices = StringBuilder()
        if (sdMap != null) {
            for (key in sdMap.keys) {
                devices.append(sdMap[key])
                devices.append(", ")
            }
            if (devices.isNotEmpty()) {
                devices.setLength(devices.length - 2)
            }
        }

        return devices.toString()
    }

    override fun canBG(): Boolean = breedingGrid == true

    override fun canRead(): Boolean = readOnly == true

    override fun getSerial(): String = TODO("Not yet implemented")

    override fun canScan(): Boolean = rfid == true

    override fun canWrite(): Boolean = readWrite == true

    override fun isPocketBreeder(): Boolean = pocketBreeder == true

    /**
     * Case-sensitive exact match against the certificate's "description" text.
     */
    override fun isTrial(): Boolean = description != null && description.equals("Trial")

    override fun toString(): String {
        // Integer division truncates: 36 hours left gives 1 and "(in 1 day)", 23 hours gives 0 and
        // "(in 0 days)", and a past date gives a negative count.
        val diff = expireDate.time - System.currentTimeMillis()
        val timeInDays = diff / (1000 * 60 * 60 * 24)

        return "license expires ${
            SimpleDateFormat(
                "MMMM d yyyy"
            ).format(expireDate)
        } (in $timeInDays day${if (timeInDays == 1L) ")" else "s)"}"
    }

    private fun initialize(certificate: Map<String, Any>, deviceId: String, sdId: String) {
        if (certificate.containsKey("description"))
            description = certificate["description"].toString()

        deviceUUID = deviceId
        // An empty storage id falls back to the device id, so the storage-side matches below test
        // the device id.
        sdUUID = sdId.ifEmpty { deviceId }
        // A missing "Company" entry becomes the text "null", because toString on null yields it.
        company = certificate["Company"].toString()
        // checkCertificate removes "signature" from the caller's map as a side effect.
        verified = checkCertificate(certificate)

        if (certificate.containsKey("message")) {
            messageValue = certificate["message"].toString()
            // A verified breeder message returns early, skipping id matching, sdmap parsing and
            // the final expiry recompute.
            if (verified && messageValue.contains("Breeder")) {
                initializeBreederProperties(certificate, sdId)
                return
            }
        }

        if (verified) {
            val currentTime = Date(System.currentTimeMillis())
            if (certificate.containsKey("noSDCardExpireDate")) {
                // The cast throws if the value is not a Date; a past date falls through and
                // expireDate is then replaced from "expireDate".
                expireDate = (certificate["noSDCardExpireDate"]) as Date

                // If the expire date is truth that the current date is less than the expire date,
                // then all other authorization is ignored.
                if (currentTime.before(expireDate)) {
                    // deviceLicensed stays false on this path.
                    isExpired = false
                    sdLicensed = true
                    rfid = true
                    readWrite = true
                    readOnly = true
                    breedingGrid = true
                    return
                }
            }

            val deviceIds = certificate["rouuids"]
            val readWriteIds = certificate["uuid"]
            val rfidIds = certificate["rfiduuid"]

            accountNumber = certificate["custid"].toString()

            // Required entry: a missing or non-Date value makes the cast throw and aborts
            // construction.
            expireDate = (certificate["expireDate"] as Date)

            if (certificate.containsKey("serial"))
                dcSerialNumber = certificate["serial"].toString()

            // Case-insensitive "*" serial becomes the "staff" entry, or null when there is none.
            if (dcSerialNumber.equals("*", true)) {
                dcSerialNumber = null

                if (certificate.containsKey("staff")) {
                    dcSerialNumber = certificate["staff"].toString()
                }
            }

            if (currentTime.after(expireDate)) {
                isExpired = true

                val message = "License has Expired on $expireDate"

                rfid = message
                readWrite = message
                // readOnly also gets the message, so even reading is denied; sdMap is left empty.
                readOnly = message
                breedingGrid = message
                return
            }

            // Default reasons before matching; breedingGrid keeps its initial reason unless a
            // match grants it.
            rfid = "No matching uid"
            readWrite = "No matching uid"
            readOnly = "No matching uid"

            // Matches run from strongest to weakest, and the `!= true` guards stop storage-side
            // matches once the device already holds that grant: a device in rouuids plus a storage
            // id in rfiduuid leaves sdLicensed false.
            if (deviceIds.match(deviceUUID)) {
                deviceLicensed = true
                rfid = true
                readWrite = true
                readOnly = true
                breedingGrid = true
            }
            if (rfid != true && rfidIds.match(sdUUID)) {
                sdLicensed = true
                rfid = true
                readWrite = true
                readOnly = true
                breedingGrid = true
            }
            // The "uuid" list grants everything except scanning.
            if (readWriteIds.match(deviceUUID)) {
                deviceLicensed = true
                readWrite = true
                readOnly = true
                breedingGrid = true
            }
            if (readWrite != true && readWriteIds.match(sdUUID)) {
                sdLicensed = true
                readWrite = true
                readOnly = true
                breedingGrid = true
            }
            if (deviceIds.match(deviceUUID)) {
                deviceLicensed = true
                readOnly = true
            }

            // A storage id found only in rouuids grants read alone.
            if (readWrite != true && deviceIds.match(sdUUID)) {
                sdLicensed = true
                readOnly = true
            }
            // Equality with the String "*" sets both licensed flags but grants no capability; a
            // list that contains "*" does not count.
            if (rfidIds == "*" || deviceIds == "*" || readWriteIds == "*") {
                sdLicensed = true
                deviceLicensed = true
            }

            if (certificate.containsKey("sdmap")) {
                val sdmap = (certificate["sdmap"]?.toString())?.split(",")
                if (!sdmap.isNullOrEmpty()) {
                    for (dev_id in sdmap) {
                        val idName = dev_id.split(":")
                        if (idName.size == 2)
                            sdMap[idName[0].uppercase()] = idName[1]
                    }
                }
            }
        } else {
            // readOnly and breedingGrid keep "License file not found", and isExpired stays true.
            rfid = "Certificate failed to verify"
            readWrite = "Certificate failed to verify"
            return
        }

        // Reached only from the id-matching path, which already returned on a past date, so this
        // normally sets false.
        val currentTime = Date(System.currentTimeMillis())
        isExpired = currentTime.after(expireDate)
    }

    private fun checkCertificate(certificate: Map<String, Any>): Boolean {
        // Without a "signature" entry the result is false and signature stays "Not Found".
        var validSignature = false
        if (certificate.containsKey("signature")) {
            signature = certificate["signature"].toString()
            val text = getClearText(certificate as MutableMap<String, Any>)
            validSignature = LockBox.verify(
                text,
                MASTER_PUBLIC_EXP,
                MASTER_PUBLIC_MOD,
                signature
            )
        }

        return validSignature
    }

    private fun initializeBreederProperties(
        certificate: Map<String, Any>,
        sdId: String,
    ) {
        expireDate = (certificate["expireDate"] as Date)
        verified = true
        isExpired = false
        deviceLicensed = true
        sdLicensed = sdId != null
        pocketBreeder = true
        rfid = true
        readWrite = true
        readOnly = true
        breedingGrid = true
    }

    /**
     * Rebuilds the signed text: keys in natural String order, values joined with no separators,
     * null values skipped, dates formatted in the default time zone, lists flattened element by
     * element; {a:"x", b:["1","2"]} gives "x12".
     */
    private fun getClearText(certificate: MutableMap<String, Any>): String {
        if (certificate.containsKey("signature"))
            certificate.remove("signature")
        val dateFormat = SimpleDateFormat(LICENSE_DATE_PATTERN)
        val keySet = certificate.keys
        val keys = ArrayList(keySet)
        keys.sort()

        val sb = StringBuilder()
        for (key in keys) {
            val cmd = certificate[key] ?: continue

            if (cmd is Date) {
                val formattedDate = dateFormat.format(cmd)
                sb.append(formattedDate.replace('.', ':'))
            } else if (cmd is List<*>) {
                for (obj in cmd) {
                    sb.append(obj.toString())
                }
            } else {
                sb.append(cmd.toString())
            }
        }

        return sb.toString()
    }

    /**
     * Lists the granted labels in read, write, scan order separated by ", "; breeding grid is not
     * listed and nothing granted gives "".
     */
    override fun getPermissions(context: Context): String {
        val read = if (readOnly == true) context.getString(R.string.license_permission_read) else null
        val write = if (readWrite == true) context.getString(R.string.license_permission_write) else null
        val scan = if (rfid == true) context.getString(R.string.license_permission_scan) else null

        return with(StringBuilder()) {
            if (!read.isNullOrEmpty()) {
                append(read)
                if (!write.isNullOrEmpty()) {
                    append(", $write")
                }

                if (!scan.isNullOrEmpty()) {
                    append(", $scan")
                }
            } else if (!write.isNullOrEmpty()) {
                append(write)

                if (!scan.isNullOrEmpty()) {
                    append(", $scan")
                }
            } else if (!scan.isNullOrEmpty()) {
                append(scan)
            }

            toString()
        }
    }
}

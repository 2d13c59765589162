/*
 * Tests that check how each permission strategy turns a licence map into rights. licence builds a
 * map with a customer id, a company and an expiry a month away, and any extra pairs are added
 * after those defaults. rights flattens six checks into a list, so a whole strategy can be
 * compared in one assertion. The tests cover several cases: which strategy PermissionContext
 * picks, that an unverified BaseLicense grants nothing and counts as expired, how ProLicense
 * rights follow the serial and how Pin rights follow the access type.
 */
package com.norvelin.license

import com.norvelin.license.strategy.BaseLicense
import com.norvelin.license.strategy.IPermissionStrategy
import com.norvelin.license.strategy.PermissionContext
import com.norvelin.license.strategy.Pin
import com.norvelin.license.strategy.PinAccessType
import com.norvelin.license.strategy.PinDTO
import com.norvelin.license.strategy.ProLicense
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Licences here carry no vendor signature (none can be made): BaseLicense must refuse them. */
@RunWith(RobolectricTestRunner::class)
class LicenseStrategiesTest {
    /**
     * The Robolectric application is the context that getPermissions uses to build its text.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The L keeps the arithmetic in Long. Thirty days is 2,592,000,000 ms, which is more than
     * Int.MAX_VALUE (2,147,483,647), so Int math would overflow.
     */
    private val nextMonth = Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000)
    private val yesterday = Date(System.currentTimeMillis() - 24L * 3600 * 1000)

    /**
     * The extra entries are spread after the defaults, and hashMapOf puts pairs in order. A later
     * pair, such as an "expireDate" of yesterday, therefore replaces the default.
     */
    private fun licence(vararg entries: Pair<String, Any>): MutableMap<String, Any> =
        hashMapOf("custid" to "1234", "Company" to "Dairy", "expireDate" to nextMonth, *entries)

    /** read, write, scan, breeding grid, pocket breeder, read-only */
    private fun rights(l: IPermissionStrategy) =
        listOf(l.canRead(), l.canWrite(), l.canScan(), l.canBG(), l.isPocketBreeder(), l.isReadOnly())

    @Test
    fun permissionContextPicksTheStrategy() {
        // Passing a flag and a PinAccessType yields a Pin. Without them, the serial and
        // SerialNumbers decide the strategy.
        assertTrue(PermissionContext(licence(), "dev-1", "", true, PinAccessType.ReadOnly).license is Pin)
        val pro = licence("serial" to "PRO-SCAN-77", "SerialNumbers" to arrayListOf("77"))
        assertTrue(PermissionContext(pro, "dev-1", "").license is ProLicense)
        // This compares the exact class, so a subclass of BaseLicense would not pass for a bare
        // serial.
        assertEquals(BaseLicense::class, PermissionContext(licence("serial" to "77"), "dev-1", "").license::class)
    }

    @Test
    fun licenceWithoutAVerifyingSignatureGrantsNothing() {
        // every right for this device, a breeder message, a month to run: none of it counts unverified
        val ids = arrayListOf("dev-1")
        // The same device id goes into all three id lists, so every right would apply if the
        // licence were honoured.
        val entries = arrayOf("uuid" to ids, "rfiduuid" to ids, "rouuids" to ids, "message" to "Breeder", "description" to "Trial")
        // The three signature cases are none at all, a 128-character hex-looking string and text
        // that is not hex.
        for (signature in listOf(null, "0badc0de".repeat(16), "not hex")) {
            val certificate = licence(*entries)
            // The key is set only for non-null signatures, so the null case has no "signature"
            // entry at all.
            signature?.let { certificate["signature"] = it }
            val licence = BaseLicense(certificate, "dev-1", "")
            assertFalse(licence.verified)
            // Only the read-only flag is true.
            assertEquals(listOf(false, false, false, false, false, true), rights(licence))
            // The licence counts as expired even though its expireDate is a month away.
            assertTrue(licence.isExpired)
            assertEquals("", licence.getPermissions(context))
            assertTrue(licence.isTrial()) // read from the description, verified or not
        }
    }

    @Test
    fun proLicenceRightsComeFromTheSerial() {
        // Builds a ProLicense with SerialNumbers holding "77" and a chosen expiry that overrides
        // the default expireDate.
        fun pro(serial: String, expires: Date = nextMonth) =
            ProLicense(licence("serial" to serial, "SerialNumbers" to arrayListOf("77"), "expireDate" to expires), "dev-1", "")
        val cases = mapOf(
            "PRO-SCAN-77" to ("Read, Write, Scan" to listOf(true, true, true, true, false, false)),
            "PRO-WRITE-77" to ("Read, Write" to listOf(true, true, false, true, false, false)),
            "PRO-READ-77" to ("Read" to listOf(true, false, false, false, false, true)),
            "PB-77" to ("Read, Write, Scan, Breeder" to listOf(true, true, true, true, true, false)),
        )
        for ((serial, expected) in cases) {
            val licence = pro(serial)
            assertTrue(licence.verified && !licence.isExpired)
            // Text and rights are compared as one pair, with the serial as the message, so a
            // failure shows the case and both values.
            assertEquals(serial, expected, licence.getPermissions(context) to rights(licence))
        }
        // expired: the rights stay, the licence turns read-only
        assertEquals(listOf(true, true, true, true, false, true), rights(pro("PRO-SCAN-77", yesterday)))
    }

    @Test
    fun pinAccessTypeGivesTheRights() {
        val cases = mapOf(
            PinAccessType.ReadWrite to ("Read, Write, Scan" to listOf(true, true, true, true, false, false)),
            PinAccessType.PocketBreeder to ("Read, Write, Scan, Breeder" to listOf(true, true, true, true, true, false)),
            PinAccessType.ReadOnly to ("Read" to listOf(true, false, false, false, false, true)),
            PinAccessType.Blocked to ("Blocked" to listOf(false, false, false, false, false, false)),
            PinAccessType.Unknown to ("Unknown" to listOf(false, false, false, false, false, false)),
        )
        for ((type, expected) in cases) {
            // Every PIN here is built with an expiry of yesterday.
            val pin = Pin(PinDTO(true, type), licence("expireDate" to yesterday))
            assertEquals(type.name, expected, pin.getPermissions(context) to rights(pin))
            // Only ReadWrite reports isPro; PocketBreeder grants more rights but is not pro.
            assertEquals(type == PinAccessType.ReadWrite, pin.isPro())
            assertFalse(pin.isExpired) // a PIN never expires
        }
        assertEquals("PIN code enabled", Pin(PinDTO(true, PinAccessType.ReadWrite), licence()).getPinEnableState(context))
    }
}

/*
 * Picks the license implementation from the pin flag and certificate serial, exposing it as
 * license.
 */
package com.norvelin.license.strategy

class PermissionContext(
    certificate: Map<String, Any>,
    deviceId: String,
    sdId: String,
    pinEnabled: Boolean = false,
    pinAccessType: PinAccessType = PinAccessType.Unknown,
    ) {
    val license : IPermissionStrategy

    init {
        when {
            pinEnabled -> license = Pin(PinDTO(pinEnabled, pinAccessType), certificate)
            // The pin check wins first; a non-String serial makes the cast throw, and the prefixes
            // are case-sensitive.
            certificate.containsKey("serial") && ((certificate["serial"] as String).startsWith("PRO") || (certificate["serial"] as String).startsWith("PB")) -> license = ProLicense(certificate, deviceId, sdId)
            else -> license = BaseLicense(certificate, deviceId, sdId)
        }
    }
}

/*
 * Pairs a PIN's enabled flag with its access level for Pin.
 */
package com.norvelin.license.strategy

data class PinDTO(val isPinEnabled: Boolean, val accessType: PinAccessType)

/*
 * Keeps the PIN state in a singleton with two observable properties. Assigning either one logs a
 * warning and calls its listener only when the new value differs from the old one. Listeners must
 * be set before the assignment they should see.
 */
package com.norvelin.pcc.pin

import com.norvelin.legacy.android.VASLogger
import com.norvelin.license.strategy.PinAccessType
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

object PINCodeStateObserver {

    /**
     * This is called with the old and new values only on a real change. Null means nobody is
     * listening.
     */
    var onPINEnablingChanged: ((oldValue: Boolean, newValue: Boolean) -> Unit)? = null

    var onPinAccessTypeChanged: ((oldValue: PinAccessType, newValue: PinAccessType) -> Unit)? = null

    /**
     * The value starts false, so the first assignment of true fires the listener, while assigning
     * false again does nothing.
     */
    var pinCodeEnabled by Delegates.observable(false) { property, oldValue, newValue ->
        onPINEnablingChanges(property, oldValue, newValue)
    }

    /**
     * The value starts at Unknown and follows the same change-only rule as pinCodeEnabled, checked
     * inline here.
     */
    var pinAccessType by Delegates.observable(PinAccessType.Unknown) { property, oldValue, newValue ->
        if (newValue != oldValue) {
            VASLogger.w(javaClass, "onPinAccessTypeChanged: property '${property.name}' changed from '$oldValue' to '$newValue'")
            onPinAccessTypeChanged?.invoke(oldValue, newValue)
        }
    }

    private fun onPINEnablingChanges(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
        if (newValue != oldValue) {
            VASLogger.w(javaClass, "onPINEnablingChanged: property '${property.name}' changed from '$oldValue' to '$newValue'")
            onPINEnablingChanged?.invoke(oldValue, newValue)
        }
    }

}

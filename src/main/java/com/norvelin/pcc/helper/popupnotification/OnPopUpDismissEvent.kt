package com.norvelin.pcc.helper.popupnotification

/** Interface definition for a callback to be invoked when the CookieBar is being dismissed. */
interface OnPopUpDismissEvent {
    /**
     * Callback method to be invoked when the CookieBar has been dismissed.
     * @param dismissReason Identifier of the dismiss event reported by the CookieBar.
     */
    fun onDismiss(dismissReason: Int)
}

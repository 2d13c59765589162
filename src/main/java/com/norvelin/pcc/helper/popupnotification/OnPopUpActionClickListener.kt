package com.norvelin.pcc.helper.popupnotification

/** Interface definition for a callback to be invoked when a view is clicked from the popup. */
interface OnPopUpActionClickListener {
    /** Called when the view is clicked. */
    fun onClick()
}

/*
 * Callback contract with one click handler for each notice kind, beta and update.
 */
package com.norvelin.legacy.pcc.forms

interface INoticeWidgetListener {
    fun onUserClickBetaNotice()
    fun onUserClickUpdateNotice()
}

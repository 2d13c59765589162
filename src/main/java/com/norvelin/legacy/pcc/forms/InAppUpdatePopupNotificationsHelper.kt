/*
 * Shows in-app update popups as CookieBar views at the bottom of the screen. displayPopUpMessage
 * picks the builder from the PopUpNotification subtype. Each builder inflates its layout, wires
 * two buttons to the caller's listeners, turns off auto and swipe dismissal, then sets its flag.
 * The dismiss callback clears that flag before passing the event on. While a flag is set, later
 * requests of that kind are logged and dropped, so each kind has at most one popup open through
 * this object; isShowingAnyPopup and isNotShowingErrorMessagePopup only read the two flags.
 */
package com.norvelin.legacy.pcc.forms

import android.annotation.SuppressLint
import android.app.Activity
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.norvelin.legacy.pcc.R
import org.aviran.cookiebar2.CookieBar
import org.aviran.cookiebar2.CookieBar.CustomViewInitializer
import org.aviran.cookiebar2.CookieBarDismissListener

/**
 * Helper object class to show popup messages for in-app updates from different points.
 *
 * Only one popup of each kind is shown at a time.
 */
@Suppress("UNUSED_ANONYMOUS_PARAMETER")
object InAppUpdatePopupNotificationsHelper {

    private const val TAG = "InAppUpdatePopupNotificationsHelper"

    /**
     * Set to true right after show() and cleared only in the confirmation popup's dismiss
     * callback.
     */
    private var isShowingInstallationConfirmationPopupMessage: Boolean = false

    /**
     * Inverted sense: true means no error popup is open. It starts true so the first error request
     * gets shown.
     */
    private var isNotShowingErrorMessage: Boolean = true

    @SuppressLint("InflateParams")
    fun displayPopUpMessage(popupMessage: PopUpNotification) {
        // The nested type check sends only ErrorPopUp to the error builder; any other subtype
        // would fall through and show nothing.
        if (popupMessage is PopUpNotification.UpgradeConfirmationPopUp) {
            displayInstallationConfirmationPopupMessage(
                popupMessage = popupMessage
            )
        } else {
            if (popupMessage is PopUpNotification.ErrorPopUp) {
                displayErrorPopUpMessage(popupMessage)
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun displayInstallationConfirmationPopupMessage(popupMessage: PopUpNotification.UpgradeConfirmationPopUp) {
        if (!isShowingInstallationConfirmationPopupMessage) {
            CookieBar
                .build(popupMessage.activityContext)
                .setCustomView(R.layout.in_app_update_complete_upgrade_dialog_fragment)
                .setCustomViewInitializer(
                    object : CustomViewInitializer {
                        override fun initView(view: View) {
                            val description = view.findViewById<TextView>(R.id.tv_newVersionDetails)
                            // LinkMovementMethod makes links in the details text respond to taps.
                            description.movementMethod = LinkMovementMethod.getInstance()

                            val actionButton = view.findViewById<Button>(R.id.btn_upgrade)
                            val secondaryActionButton = view.findViewById<Button>(R.id.btn_later)

                            // Clicks go straight to the caller's listeners, and nothing in this
                            // initializer dismisses the bar, so dismissal must come from those
                            // listeners or from CookieBar itself.
                            actionButton.setOnClickListener(popupMessage.actionOnClickListener)
                            secondaryActionButton.setOnClickListener(popupMessage.secondaryActionOnClickListener)
                        }
                    }
                )
                .setEnableAutoDismiss(false)
                .setSwipeToDismiss(false)
                .setCookiePosition(Gravity.BOTTOM)
                .setCookieListener(
                    object : CookieBarDismissListener {
                        override fun onDismiss(i: Int) {
                            Log.d(TAG, "displayInstallationConfirmationPopupMessage: onDismiss() - Type: $i")
                            // The flag is cleared before forwarding, so a caller's listener that
                            // asks for a new confirmation popup inside onDismiss has it shown
                            // instead of dropped.
                            isShowingInstallationConfirmationPopupMessage = false

                            // Forward the dismiss event to the caller's listener, if any.
                            popupMessage.dismissListener?.onDismiss(i)
                        }
                    }
                )
                .show()
            // The flag is set only after show() returns, which makes it true while the bar is
            // open.
            isShowingInstallationConfirmationPopupMessage = true
        } else {
            Log.d(TAG, "displayInstallationConfirmationPopupMessage: It is already showing!")
        }
    }

    @SuppressLint("InflateParams")
    private fun displayErrorPopUpMessage(popupMessage: PopUpNotification.ErrorPopUp) {
        if (isNotShowingErrorMessage) {
            CookieBar.build(popupMessage.activityContext)
                .setCustomView(R.layout.in_app_update_upgrade_fail_layout)
                .setCustomViewInitializer(
                    object : CustomViewInitializer {
                        override fun initView(view: View) {
                            val description = view.findViewById<TextView>(com.norvelin.pcc.R.id.tv_title)
                            description.movementMethod = LinkMovementMethod.getInstance()

                            val actionButton = view.findViewById<Button>(R.id.btn_action)
                            val secondaryActionButton = view.findViewById<Button>(R.id.btn_action_secondary)

                            actionButton.setOnClickListener(popupMessage.actionOnClickListener)
                            secondaryActionButton.setOnClickListener(popupMessage.secondaryActionOnClickListener)
                        }
                    }
                )
                .setCookieListener(
                    object : CookieBarDismissListener {
                        override fun onDismiss(type: Int) {
                            Log.d(TAG, "displayErrorPopUpMessage: onDismiss() - Type: $type")
                            // Resetting to true before forwarding lets the caller show another
                            // error popup from its own dismiss listener.
                            isNotShowingErrorMessage = true

                            // Forward the dismiss event to the caller's listener, if any.
                            popupMessage.dismissListener?.onDismiss(type)
                        }
                    }
                )
                .setDuration(ERROR_POPUP_DURATION)
                .setEnableAutoDismiss(false)
                .setSwipeToDismiss(false)
                .setCookiePosition(Gravity.BOTTOM)
                .show()

            // From here until dismissal, error requests only log "already showing".
            isNotShowingErrorMessage = false
        } else {
            Log.d(TAG, "displayErrorPopUpMessage: It is already showing!")
        }
    }

    /**
     * Combines both flags. For example, an open error popup with no confirmation leaves
     * isNotShowingErrorMessage false, so this returns true.
     */
    fun isShowingAnyPopup() = !isNotShowingErrorMessage || isShowingInstallationConfirmationPopupMessage

    /**
     * Returns the raw inverted flag, so true means no error popup is open.
     */
    fun isNotShowingErrorMessagePopup() = isNotShowingErrorMessage

    /**
     * Bundles the hosting activity the bar is built on, the primary and secondary button
     * listeners, and an optional dismiss listener that is called after the flag resets. The two
     * subclasses add no members; they only decide which layout, flag and dismissal settings
     * displayPopUpMessage uses.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    sealed class PopUpNotification(
        val activityContext: Activity,
        val actionOnClickListener: View.OnClickListener,
        val secondaryActionOnClickListener: View.OnClickListener,
        val dismissListener: CookieBarDismissListener?
    ) {

        class UpgradeConfirmationPopUp(
            activityContext: Activity,
            actionOnClickListener: View.OnClickListener,
            secondaryActionOnClickListener: View.OnClickListener,
            dismissListener: CookieBarDismissListener?
        ) : PopUpNotification(activityContext, actionOnClickListener, secondaryActionOnClickListener, dismissListener)

        class ErrorPopUp(
            activityContext: Activity,
            actionOnClickListener: View.OnClickListener,
            secondaryActionOnClickListener: View.OnClickListener,
            dismissListener: CookieBarDismissListener?
        ) : PopUpNotification(activityContext, actionOnClickListener, secondaryActionOnClickListener, dismissListener)
    }

    // Default duration that the error popup will be shown.
    private const val ERROR_POPUP_DURATION: Long = 4500
}

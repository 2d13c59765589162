package com.norvelin.pcc.helper.popupnotification

import android.app.Activity
import android.util.Log
import android.view.Gravity
import com.norvelin.pcc.R
import org.aviran.cookiebar2.CookieBar
import org.aviran.cookiebar2.CookieBarDismissListener
import org.aviran.cookiebar2.OnActionClickListener

/**
 * Helper class to show any kind of popup.
 */
object PopupNotificationsHelper {

    private const val TAG = "PopupNotificationsHelper"

    /**
     * Both values are in milliseconds, as passed to CookieBar's setDuration: 4500 is 4.5 seconds
     * and 3000 is 3 seconds.
     */
    private const val POPUP_DURATION_LONG = 4500L
    private const val POPUP_DURATION_SHORT = 3000L

    /**
     * There is one flag per popup type, so popups of different types never block each other. A
     * flag is set once show() has been called. It is cleared by that popup's dismiss listener or
     * by dismissAnyPopUp. While it is set, further requests of the same type are dropped.
     */
    private var isShowingInfoMessage = false
    private var isShowingSuccessMessage = false
    private var isShowingErrorMessage = false


    /**
     * Finds the type of popup message and display it.
     * [PopUpNotification] Popup message to show.
     */
    fun displayPopUpMessage(popupMessage: PopUpNotification) {
        // Each subtype of the sealed class needs its own branch here and its own showing flag.
        when (popupMessage) {
            is PopUpNotification.InfoPopUp -> displayInfoPopUpMessage(popupMessage)
            is PopUpNotification.SuccessPopUp -> displaySuccessPopUpMessage(popupMessage)
            is PopUpNotification.ErrorPopUp -> displayErrorPopUpMessage(popupMessage)
        }
    }

    /**
     * Dismisses any popup shown in the given activity and resets the showing flags.
     * @param [activityContext] Activity showing the popup.
     */
    fun dismissAnyPopUp(activityContext: Activity) {
        CookieBar.dismiss(activityContext)
        // The flags are cleared here as well as in the dismiss listeners, so a display call made
        // right after this returns is accepted.
        isShowingErrorMessage = false
        isShowingSuccessMessage = false
        isShowingInfoMessage = false
    }

    /**
     * Display info message popup from the current active activity with info message style.
     * @param [PopUpNotification.InfoPopUp] Popup notification to show.
     */
    private fun displayInfoPopUpMessage(popupMessage: PopUpNotification.InfoPopUp) {
        // A second info request while one is showing is dropped, not queued, and its own
        // dismissListener is never called.
        if (!isShowingInfoMessage) {
            val dismissListener = object : CookieBarDismissListener {
                override fun onDismiss(dismissReason: Int) {
                    Log.d(
                        TAG,
                        "displayInfoPopUpMessage: onDismiss() - Type: $dismissReason"
                    )
                    // The flag is cleared before the caller's listener runs, so that listener can
                    // show another info popup at once.
                    isShowingInfoMessage = false
                    popupMessage.dismissListener?.onDismiss(dismissReason)
                }
            }

            // The type-specific colour and icon are applied on top of the shared defaults before
            // show().
            getDefaultCookieBarBuilder(popupMessage, dismissListener).apply {
                setBackgroundColor(R.color.info_popup_color)
                setIcon(R.drawable.ic_check_circle)
                show()
            }

            // This is set after show(), so if building or showing throws, the flag stays false and
            // later requests are not blocked.
            isShowingInfoMessage = true
        } else {
            Log.d(
                TAG,
                "displayInfoPopUpMessage: It is already showing!"
            )
        }
    }

    /**
     * Display success popup from the current active activity with success style.
     * @param [PopUpNotification.SuccessPopUp] Popup notification to show.
     */
    private fun displaySuccessPopUpMessage(popupMessage: PopUpNotification.SuccessPopUp) {
        if (!isShowingSuccessMessage) {
            val dismissListener = object : CookieBarDismissListener {
                override fun onDismiss(dismissReason: Int) {
                    Log.d(
                        TAG,
                        "displaySuccessPopUpMessage: onDismiss() - Type: $dismissReason"
                    )
                    // This follows the same order as info popups: the flag is cleared before the
                    // caller's listener runs.
                    isShowingSuccessMessage = false
                    popupMessage.dismissListener?.onDismiss(dismissReason)
                }
            }

            getDefaultCookieBarBuilder(popupMessage, dismissListener).apply {
                setBackgroundColor(R.color.success_popup_color)
                setIcon(R.drawable.ic_check_circle)
                show()
            }

            isShowingSuccessMessage = true
        } else {
            Log.d(
                TAG,
                "displaySuccessPopUpMessage: It is already showing!"
            )
        }
    }

    /**
     * Display error popup from the current active activity with error style.
     * @param [PopUpNotification.ErrorPopUp] Popup notification to show.
     */
    private fun displayErrorPopUpMessage(popupMessage: PopUpNotification.ErrorPopUp) {
        // Error popups follow the same one-at-a-time rule, and a repeated error while one is
        // showing is only logged.
        if (!isShowingErrorMessage) {
            val dismissListener = object : CookieBarDismissListener {
                override fun onDismiss(dismissReason: Int) {
                    Log.d(
                        TAG,
                        "displayErrorPopUpMessage: onDismiss() - Type: $dismissReason"
                    )
                    isShowingErrorMessage = false
                    popupMessage.dismissListener?.onDismiss(dismissReason)
                }
            }

            // Errors use the warning icon. Info and success both use the check icon and differ
            // only in colour.
            getDefaultCookieBarBuilder(popupMessage, dismissListener).apply {
                setBackgroundColor(R.color.error_popup_color)
                setIcon(R.drawable.vector_warning)
                show()
            }

            isShowingErrorMessage = true
        } else {
            Log.d(
                TAG,
                "displayErrorPopUpMessage: It is already showing!"
            )
        }
    }

    /** Gets default [CookieBar.Builder] from the current active activity with default popup style. */
    private fun getDefaultCookieBarBuilder(
            popUpNotification: PopUpNotification,
            dismissListener: CookieBarDismissListener
    ) = CookieBar.build(popUpNotification.activityContext).apply {
        setTitle(popUpNotification.title) // To set the title
        setMessage(popUpNotification.message) // To set the message
        // These defaults apply to popups without an action. The action branch below overrides
        // them, so it must stay after these calls.
        setEnableAutoDismiss(true) // To make the CookieBar dismiss automatically after the set duration
        setSwipeToDismiss(true) // To make the CookieBar dismissible by swiping it
        // SHORT gives 3000 ms. LONG or any other Int gives 4500 ms, so an unexpected value falls
        // back to the long time.
        val duration = if (popUpNotification.duration == NotificationDuration.SHORT)
            POPUP_DURATION_SHORT else POPUP_DURATION_LONG
        setDuration(duration) // Time in milliseconds before the CookieBar disappears automatically
        setCookiePosition(Gravity.BOTTOM) // To show the CookieBar at the bottom
        // This per-type listener is what clears the showing flag when the popup goes away.
        setCookieListener(dismissListener)
        // To set the action to be performed on clicking the action button.
        if (popUpNotification.actionOnClickListener != null) {
            setAction(
                    popUpNotification.actionText,
                object : OnActionClickListener {
                    override fun onClick() {
                        popUpNotification.actionOnClickListener?.onClick()
                    }
                }
            )

            // A popup with an action stays until it is dismissed explicitly, with no timeout and
            // no swipe. Its type's showing flag therefore stays set, blocking more popups of that
            // type, until a dismiss is reported or dismissAnyPopUp runs.
            setEnableAutoDismiss(false) // To disable the automatic dismissal
            setSwipeToDismiss(false) // To disable swiping the CookieBar to dismiss
            // This overrides the requested duration, so NotificationDuration.SHORT has no effect
            // on popups with an action.
            setDuration(POPUP_DURATION_LONG) // Popups with an action use the long duration
        }
    }

    /**
     * Checks if the popup is already displaying.
     * @return True if popup is already displaying any [PopUpNotification].
     */
    fun isShowingAnyPopup(): Boolean =
        isShowingErrorMessage || isShowingInfoMessage || isShowingSuccessMessage

    fun isNotShowingErrorMessagePopup(): Boolean =
        !isShowingErrorMessage

    /**
     * Class representing the configuration of a [PopUpNotification].
     * @param [activityContext] Normally the current active activity.
     * @param [message] PopUp message to show.
     * @param [title] PopUp title.
     * @param [actionText] PopUp action text for [actionOnClickListener].
     * @param [actionOnClickListener] Listener raised when user clicks on the
     * PopUp action view.
     * @param [dismissListener] Listener raised when the current PopUp is being dismissed.
     * @param [duration] PopUp show duration.
     */
    sealed class PopUpNotification(
            val activityContext: Activity,
            val title: String?,
            val message: String,
            val actionText: String? = null,
            val actionOnClickListener: OnPopUpActionClickListener? = null,
            val dismissListener: OnPopUpDismissEvent? = null,
            val duration: Int,
    ) {
        /**
         * Class representing the configuration of a [PopUpNotification.InfoPopUp].
         * @param [activityContext] Normally the current active activity.
         * @param [message] PopUp message to show.
         * @param [title] PopUp title.
         * @param [actionText] PopUp action text for [actionOnClickListener].
         * @param [actionOnClickListener] Listener raised when user clicks on the
         * PopUp action view.
         * @param [dismissListener] Listener raised when the current PopUp is being dismissed.
         * @param [duration] PopUp show duration.
         * By default, `duration` is set to [NotificationDuration.SHORT].
         */
        class InfoPopUp(
                activityContext: Activity,
                title: String? = activityContext.getString(R.string.pcc_recovery),
                message: String,
                actionText: String? = null,
                actionOnClickListener: OnPopUpActionClickListener? = null,
                dismissListener: OnPopUpDismissEvent? = null,
                duration: @NotificationDuration Int = NotificationDuration.SHORT
        ) : PopUpNotification(
                activityContext,
                title,
                message,
                actionText,
                actionOnClickListener,
                dismissListener,
                duration
        )

        /**
         * Class representing the configuration of a [PopUpNotification.SuccessPopUp].
         * @param [activityContext] Normally the current active activity.
         * @param [message] PopUp message to show.
         * @param [title] PopUp title.
         * @param [actionText] PopUp action text for [actionOnClickListener].
         * @param [actionOnClickListener] Listener raised when user clicks on the
         * PopUp action view.
         * @param [dismissListener] Listener raised when the current PopUp is being dismissed.
         * @param [duration] PopUp show duration.
         * By default, `duration` is set to [NotificationDuration.SHORT].
         */
        class SuccessPopUp(
                activityContext: Activity,
                title: String? = activityContext.getString(R.string.pcc_recovery),
                message: String,
                actionText: String? = null,
                actionOnClickListener: OnPopUpActionClickListener? = null,
                dismissListener: OnPopUpDismissEvent? = null,
                duration: @NotificationDuration Int = NotificationDuration.SHORT
        ) : PopUpNotification(
                activityContext,
                title,
                message,
                actionText,
                actionOnClickListener,
                dismissListener,
                duration
        )

        /**
         * Class representing the configuration of a [PopUpNotification.ErrorPopUp].
         * @param [activityContext] Normally the current active activity.
         * @param [message] PopUp message to show.
         * @param [title] PopUp title.
         * @param [actionText] PopUp action text for [actionOnClickListener].
         * @param [actionOnClickListener] Listener raised when user clicks on the
         * PopUp action view.
         * @param [dismissListener] Listener raised when the current PopUp is being dismissed.
         * @param [duration] PopUp show duration.
         * By default, `duration` is set to [NotificationDuration.LONG].
         */
        class ErrorPopUp(
                activityContext: Activity,
                title: String? = activityContext.getString(R.string.pcc_recovery),
                message: String,
                actionText: String? = null,
                actionOnClickListener: OnPopUpActionClickListener? = null,
                dismissListener: OnPopUpDismissEvent? = null,
                duration: @NotificationDuration Int = NotificationDuration.LONG
        ) : PopUpNotification(
                activityContext,
                title,
                message,
                actionText,
                actionOnClickListener,
                dismissListener,
                duration
        )
    }
}

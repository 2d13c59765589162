package com.norvelin.legacy.pcc.bg.utils

import com.norvelin.legacy.pcc.R

/**
 * Dialog type for the YesNo dialog.
 * The Alert dialog uses the app's own icon.
 * The Info dialog uses the platform's icon.
 */
enum class YesNoDialogType {
    ALERT {
        // An app drawable, so it is resolved from the app's own resources.
        override fun icon(): Int = R.drawable.ic_dialog_alert
    },
    INFO {
        // This comes from android.R, the platform's resources, not the app's.
        override fun icon(): Int = android.R.drawable.ic_dialog_info
    };

    abstract fun icon(): Int
}

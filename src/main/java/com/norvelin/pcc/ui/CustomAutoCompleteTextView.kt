package com.norvelin.pcc.ui

import android.content.Context
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

/**
 * An auto-complete field that filters at any text length, so the drop-down also lists every
 * entry while the field is empty.
 */
class CustomAutoCompleteTextView(context: Context) : AppCompatAutoCompleteTextView(context) {

    override fun enoughToFilter(): Boolean = true
}

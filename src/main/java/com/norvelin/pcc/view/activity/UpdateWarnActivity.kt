/*
 * Warns the user about an update and shows the sales number inside the message text. The Call
 * button opens the dialer with that number, and the Confirm button closes the screen. The two
 * service-update hooks are overridden with empty bodies.
 */
package com.norvelin.pcc.view.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.norvelin.pcc.R

class UpdateWarnActivity : PCCActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so the inflated layout uses it.
        setTheme(getSavedTheme())
        setContentView(R.layout.activity_update_warn)
        val textView13 = findViewById<TextView>(com.norvelin.legacy.pcc.R.id.textView13)
        textView13.text =
            getString(R.string.message_activity_update_warn, getString(R.string.sales_number))
        val buttonCall = findViewById<AppCompatTextView>(com.norvelin.legacy.pcc.R.id.buttonCall)
        buttonCall.setOnClickListener {
            // ACTION_DIAL only opens the dialer with the number filled in. It places no call, so
            // no call permission is needed.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${getString(R.string.sales_number)}")))
        }
        val buttonConfirm = findViewById<AppCompatTextView>(com.norvelin.legacy.pcc.R.id.buttonConfirm)
        buttonConfirm.setOnClickListener {
            finish()
        }
    }

    override fun updateInformationFromService() {

    }

    override fun updateStateFromService() {

    }
}

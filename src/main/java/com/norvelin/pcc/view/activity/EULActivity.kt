/*
 * Gates entry to MainForm behind acceptance of the licence text. On create, it checks the account
 * preferences for the accepted flag and a stored signature equal to the current constant. If both
 * hold, it forwards to MainForm without showing any layout. Otherwise, it shows eula.txt from
 * assets: accepting records the flag and current signature before forwarding, and cancelling just
 * finishes. Changing the signature constant makes every user accept again.
 */
package com.norvelin.pcc.view.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norvelin.legacy.pcc.forms.MainForm
import com.norvelin.pcc.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

// signature stored once the current EULA version has been accepted
private const val currentEulaVersionSignature = "6930ea680aaaafaa066fb8c00400efd7"

// name of eula part in account parameters
private const val PREF_NAME = "eula"
private const val PREF_ACCOUNT = "account"
private const val PREF_EULA_VERSION_CODE_SIGNED = "sign"

class EULActivity : PCCActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag and the signature are both kept in the "account" preferences file.
        val sharedPreferences = getSharedPreferences(PREF_ACCOUNT, MODE_PRIVATE)
        // Only the flag's presence is checked, not its value; a stored signature that differs from
        // the current one falls through to the licence screen.
        if (sharedPreferences.contains(PREF_NAME)
            && sharedPreferences.contains(PREF_EULA_VERSION_CODE_SIGNED)
            && sharedPreferences.getString(PREF_EULA_VERSION_CODE_SIGNED, "") == currentEulaVersionSignature
        ) {
            goToMainForm()
            // Returning here skips setContentView, so no layout is ever shown in the accepted
            // case.
            return
        }

        setContentView(R.layout.activity_eula)

        val tbr = findViewById<Toolbar>(com.norvelin.legacy.pcc.R.id.toolbar)
        setSupportActionBar(tbr)

        val eulaText = findViewById<TextView>(com.norvelin.legacy.pcc.R.id.eulaContent)
        eulaText.text = readFile()

        val buttonAccept = findViewById<Button>(com.norvelin.legacy.pcc.R.id.buttonAccept)
        buttonAccept.setOnClickListener { v ->
            analytics.trackEvent("eula_accept", null)
            // apply() writes to disk asynchronously but updates the in-memory preferences at once,
            // so a later check in this process sees the acceptance.
            sharedPreferences.edit()
                .putBoolean(PREF_NAME, true)
                .putString(PREF_EULA_VERSION_CODE_SIGNED, currentEulaVersionSignature)
                .apply()
            goToMainForm()
        }

        val buttonCancel = findViewById<Button>(com.norvelin.legacy.pcc.R.id.buttonCancel)
        buttonCancel.setOnClickListener { v ->
            analytics.trackEvent("eula_cancel", null)
            finish()
        }
    }

    private fun goToMainForm() {
        val intent = Intent(this@EULActivity, MainForm::class.java)
        // REORDER_TO_FRONT brings an existing MainForm in the task forward instead of stacking a
        // new one.
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
        // Finishing removes this screen so that Back does not return to it.
        finish()
    }

    override fun updateInformationFromService() {}

    override fun updateStateFromService() {}

    /**
     * Returns null if the asset can't be opened or read, in which case the text view is left
     * empty.
     */
    private fun readFile(): String? {
        var result: String? = null
        var br: BufferedReader? = null
        try {
            assets.open("eula.txt").apply {
                br = BufferedReader(InputStreamReader(this, "UTF-8"))
                val buf = StringBuffer()

                var str: String?

                while (br!!.readLine().also { str = it } != null) {
                    // Each line terminator is replaced by a single "\n", so a non-empty file
                    // yields text ending in a newline.
                    buf.append(str).append("\n")
                }

                result =  buf.toString()
            }
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        } finally {
            // Closing the reader also closes the asset stream it wraps; br stays null if open
            // itself threw.
            br?.let {
                try {
                    it.close()
                } catch (e: IOException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }

        return result
    }
}

/*
 * Reacts to the broadcast sent after this app's own package is replaced. It plays a short
 * acknowledgement tone, starts InstallSessionStatusReceiverService with the
 * ACTION_UPGRADE_INSTALLED action, and shows a toast with the new version name. The tone and
 * service start happen only for ACTION_MY_PACKAGE_REPLACED, but the toast is shown for any
 * non-null context whatever the action.
 */
package com.norvelin.inappupdates.packageinstaller.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.norvelin.inappupdates.R
import com.norvelin.inappupdates.extension.getAppVersionName
import com.norvelin.inappupdates.packageinstaller.InstallSessionStatusReceiverService
import com.norvelin.inappupdates.packageinstaller.utils.ACTION_UPGRADE_INSTALLED

/**
 * Receiver listening the "MY_PACKAGE_REPLACED" intent after an update is performed.
 */

class InAppUpdatesPackageReplacedReceiver : BroadcastReceiver() {
    companion object {
        /**
         * Volume on ToneGenerator's 0 to 100 scale.
         */
        private const val TONE_PROP_ACK_VOLUME = 75

        /**
         * TONE_PROP_ACK plays two 100 ms bursts with 100 ms between them.
         */
        private const val TONE_PROP_ACK_DURATION_MS = 300L
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        Log.d(TAG, "onReceive: ${intent?.action} \n Extras: ${intent?.extras}")

        // With the constant on the left, a null intent or null action simply fails the comparison.
        if (Intent.ACTION_MY_PACKAGE_REPLACED == intent?.action) {
            // Play a tone to acknowledge start of update
            val toneGenerator = ToneGenerator(
                AudioManager.STREAM_NOTIFICATION,
                TONE_PROP_ACK_VOLUME
            )
            toneGenerator.startTone(ToneGenerator.TONE_PROP_ACK)
            // Releases the generator on the main looper once the tone has had time to finish.
            // Releasing immediately would cut the tone off, and never releasing would keep its
            // native resources held.
            Handler(Looper.getMainLooper()).postDelayed(
                { toneGenerator.release() },
                TONE_PROP_ACK_DURATION_MS
            )

            // Start appropriate upgrade handling service
            val startService = Intent(context, InstallSessionStatusReceiverService::class.java)
            // Set action to differentiate it from STOP service
            startService.action = ACTION_UPGRADE_INSTALLED

            // From Android O, apps in the background may not start ordinary services, so
            // startForegroundService is used. The started service must then call startForeground
            // promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.startForegroundService(startService)
            } else {
                context?.startService(startService)
            }

        }

        // Runs outside the action check, so any delivered broadcast with a context produces this
        // toast.
        context?.let {
            Toast.makeText(
                it,
                it.getString(R.string.lib_name) + " - Application Updated successfully to version #" + it.getAppVersionName() + "!",
                Toast.LENGTH_LONG
            )
                .show();
        }
    }

}

/*
 * Base activity that binds to the PCC service, listens for its broadcasts and gives subclasses
 * themed snackbar feedback. onCreate binds with flag 0, which does not create the service, so a
 * connection only arrives while the service is already running. onServiceConnected stores the
 * binder and asks the subclass to refresh. Broadcasts are routed to the abstract hooks
 * updateStateFromService and updateInformationFromService, or to onMarkedCowUpdate. The binder
 * field is set only on connection, so getService must not run earlier. onDestroy releases the
 * receiver and the binding made in onCreate.
 */
package com.norvelin.pcc.view.activity

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.pcc.PCCService
import com.norvelin.legacy.sequencer.SequencingService
import com.norvelin.legacy.sequencer.ServiceActivity
import com.norvelin.pcc.R
import com.norvelin.pcc.datasource.FirebaseTrackingSource
import com.norvelin.pcc.firebasecrashlytics.BreadCrumbCategory
import com.norvelin.pcc.firebasecrashlytics.dropBreadCrumb
import com.norvelin.pcc.firebasecrashlytics.setupCrashlyticsHerdKeys

@SuppressLint("Registered")
abstract class PCCActivity : AppCompatActivity(), ServiceActivity<PCCService?>, ServiceConnection {
  /**
   * Assigned only in onServiceConnected; reading it before that, through getService, throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var mBinder: SequencingService.ServiceBinder
  protected lateinit var pcc: PCC
  protected lateinit var analytics: FirebaseTrackingSource
  /**
   * Each action goes to one subclass hook, and the shutdown action reuses the state refresh.
   * Actions that match no branch are ignored.
   */
  private val mServiceReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      when {
        intent.action == "com.norvelin.legacy.pcc.action.ShowInformation" -> updateInformationFromService()
        intent.action == "com.norvelin.legacy.pcc.action.Update" -> updateStateFromService()
        intent.action == "com.norvelin.legacy.pcc.action.UpdateCow" -> onMarkedCowUpdate()
        intent.action == "mainActivity.shutdown" -> updateStateFromService()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    dropBreadCrumb(
      BreadCrumbCategory.LIFECYCLE.name,
      "onCreate()",
      PCCActivity::class.simpleName.toString(),
      ""
    )
    bindService(Intent(applicationContext, PCCService::class.java), this, 0)
    // The cast requires the application object to be a PCC. It comes before the analytics and
    // herd-key lines because both of them read pcc.
    pcc = applicationContext as PCC
    pcc.setupApplication()
    analytics = FirebaseTrackingSource(this, pcc)
    volumeControlStream = AudioManager.STREAM_MUSIC
    registerReceiver()
    // Set before any content view exists, so the status bar lookup below and later showMessage
    // calls resolve attributes against this theme.
    setTheme(getSavedTheme())
    setupCrashlyticsHerdKeys(pcc.herd)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Resolve the theme attribute to its actual color value
      val statusBarColor = TypedValue()
      // The true argument follows references, so data holds the final color value rather than a
      // resource id.
      theme.resolveAttribute(R.attr.colorPrimaryDark, statusBarColor, true)
      window.statusBarColor = statusBarColor.data
    }
  }

  override fun onDestroy() {
    dropBreadCrumb(
      BreadCrumbCategory.LIFECYCLE.name,
      "onDestroy()",
      PCCActivity::class.simpleName.toString(),
      ""
    )
    super.onDestroy()
    // Undoes the registration and binding from onCreate, which keeps each receiver and connection
    // paired with one activity instance.
    unregisterReceiver(mServiceReceiver)
    unbindService(this)
  }

  /**
   * Converts the saved NoTitleBar style to its AppCompat counterpart. Any other saved value falls
   * back to the dark AppCompat theme.
   */
  protected fun getSavedTheme(): Int {
    return when (pcc.savedTheme) {
      R.style.VAS_DarkTheme_NoTitleBar -> R.style.VAS_APPCompat_DarkTheme
      R.style.VAS_LightTheme_NoTitleBar -> R.style.VAS_APPCompat_LightTheme
      else -> R.style.VAS_APPCompat_DarkTheme
    }
  }

  @SuppressLint("ResourceType")
  protected fun showMessage(
    message: String,
    type: Int,
    parent: ViewGroup,
    duration: Int = Snackbar.LENGTH_SHORT,
    anchorView: View? = null
  ) {
    val snackbar = Snackbar.make(parent, message, duration)

    // type is expected to be a FeedbackType code. Any other number leaves the snackbar's default
    // colors. The success case sets only the background and keeps the default text color.
    when (type) {
      FeedbackType.FEEDBACK_ERROR -> {

        val typedValue = TypedValue()
        this.theme.resolveAttribute(R.attr.colorNotificationNegativeBackground, typedValue, true)
        // Uses resourceId, so the theme attribute has to point to a color resource rather than
        // hold a literal color.
        val bgColor = ContextCompat.getColor(this, typedValue.resourceId)

        val typedValueText = TypedValue()
        this.theme.resolveAttribute(R.attr.colorNotificationNegativeText, typedValueText, true)
        val textColor = ContextCompat.getColor(this, typedValueText.resourceId)

        snackbar.view.setBackgroundColor(bgColor)
        snackbar.setTextColor(textColor)
      }
      FeedbackType.FEEDBACK_INFO -> {
        val typedValue = TypedValue()
        this.theme.resolveAttribute(R.attr.colorNotificationInfoBackground, typedValue, true)
        val bgColor = ContextCompat.getColor(this, typedValue.resourceId)

        val typedValueText = TypedValue()
        this.theme.resolveAttribute(R.attr.colorNotificationInfoText, typedValueText, true)
        val textColor = ContextCompat.getColor(this, typedValueText.resourceId)

        snackbar.view.setBackgroundColor(bgColor)
        snackbar.setTextColor(textColor)
      }
      FeedbackType.FEEDBACK_SUCCESS -> {
        val typedValue = TypedValue()
        this.theme.resolveAttribute(R.attr.colorNotificationPositiveBackground, typedValue, true)
        val bgColor = ContextCompat.getColor(this, typedValue.resourceId)

        snackbar.view.setBackgroundColor(bgColor)
      }
    }

    // When given, the snackbar is shown above this view instead of at the bottom of the parent.
    if (anchorView != null) {
      snackbar.anchorView = anchorView
    }

    snackbar.show()
  }

  override fun onServiceConnected(name: ComponentName, service: IBinder) {
    dropBreadCrumb(
      BreadCrumbCategory.COMP_EVENT.name, "onServiceConnected()",
      PCCActivity::class.simpleName.toString(), name.shortClassName
    )
    // Assumes the service hands back a SequencingService.ServiceBinder. Refreshing straight away
    // lets the subclass read the service as soon as it becomes available.
    mBinder = service as SequencingService.ServiceBinder
    updateStateFromService()
  }

  /**
   * Only logs the event. mBinder keeps the old binder, so getService still returns it afterwards.
   */
  override fun onServiceDisconnected(name: ComponentName) {
    dropBreadCrumb(
      BreadCrumbCategory.COMP_EVENT.name, "onServiceDisconnected()",
      PCCActivity::class.simpleName.toString(), name.shortClassName
    )
  }

  override fun getService(): PCCService {
    return mBinder.service as PCCService
  }

  private fun registerReceiver() {
    val filter = IntentFilter()
    filter.addAction("com.norvelin.legacy.pcc.action.Update")
    filter.addAction("com.norvelin.legacy.pcc.action.ShowInformation")
    filter.addAction("com.norvelin.legacy.pcc.action.UpdateCow")
    filter.addAction("mainActivity.shutdown")
    registerReceiver(mServiceReceiver, filter)
  }

  protected abstract fun updateInformationFromService()
  protected abstract fun updateStateFromService()

  /**
   * Empty by default, so only subclasses that care about cow updates need to override it.
   */
  protected open fun onMarkedCowUpdate() {}

  /**
   * Integer codes passed as the type argument of showMessage.
   */
  object FeedbackType {
    const val FEEDBACK_ERROR = -1
    const val FEEDBACK_INFO = 0
    const val FEEDBACK_SUCCESS = 1
  }
}

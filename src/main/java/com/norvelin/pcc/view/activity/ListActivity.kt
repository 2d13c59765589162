package com.norvelin.pcc.view.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.IBinder
import android.speech.RecognizerIntent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import com.google.android.material.snackbar.Snackbar
import com.norvelin.legacy.Utils
import com.norvelin.legacy.pcc.Intents
import com.norvelin.legacy.pcc.MarkType
import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.pcc.PCCService
import com.norvelin.legacy.pcc.Setting
import com.norvelin.legacy.pcc.Settings
import com.norvelin.legacy.pcc.databinding.ActivityListBinding
import com.norvelin.legacy.pcc.databinding.DialogUndoCowBinding
import com.norvelin.legacy.pcc.forms.EnterNumberDialog
import com.norvelin.legacy.pcc.model.VetList
import com.norvelin.pcc.R
import com.norvelin.pcc.datasource.FirebaseTrackingSource
import com.norvelin.pcc.datasource.PCCListSource
import com.norvelin.pcc.datasource.TrackingDataSource
import com.norvelin.pcc.model.ListModel
import com.norvelin.pcc.repository.ListRepository
import com.norvelin.pcc.view.adapter.DoneListAdapter
import com.norvelin.pcc.view.adapter.ListFragmentStatePagerAdapter
import com.norvelin.pcc.view.adapter.PenListAdapter
import com.norvelin.pcc.view.adapter.QueueListAdapter
import com.norvelin.pcc.view.adapter.TodoListAdapter
import com.norvelin.pcc.view.fragment.DoneListFragment
import com.norvelin.pcc.view.fragment.HerdTodoListFragment
import com.norvelin.pcc.view.fragment.PenListFragment
import com.norvelin.pcc.view.fragment.QueueListFragment
import com.norvelin.pcc.view.fragment.TodoListFragment
import com.norvelin.pcc.viewmodel.ListFragmentsSharedViewModel
import com.norvelin.pcc.viewmodel.ListViewModel
import com.norvelin.pcc.viewmodel.factory.ListViewModelFactory

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers

/**
 * Fallback for trackingScreen, indexed directly by tab position when no page or known fragment
 * type exists at that position.
 */
private val TRACKING_SCREENS = arrayOf("list_pen", "list_todo", "list_herd_todo", "list_queue", "list_done")
private const val TRACKING_EVENT_COW_TAP = "cow_tap"
private const val TRACKING_EVENT_COW_PROCESS = "cow_process"
private const val TRACKING_EVENT_COW_UNDO = "cow_undo"
private const val TRACKING_SCREEN_PEN = "list_pen"
private const val TRACKING_SCREEN_TODO = "list_todo"
private const val TRACKING_SCREEN_HERD_TODO = "list_herd_todo"
private const val TRACKING_SCREEN_QUEUE = "list_queue"
private const val TRACKING_SCREEN_DONE = "list_done"

private const val PAGE_QUEUE_COWS = 2

private const val EXTRA_LIST_DESCRIPTION = "extra-list-description"
private const val EXTRA_LIST_NAME = "extra-list-name"

class ListActivity : PCCActivity(), PenListAdapter.PenActionListener, TodoListAdapter.IDActionListener,
	QueueListAdapter.QueueActionListener, DoneListAdapter.DoneCowActionListener, FeedbackListener, TrackingListener,
	PCCService.ListListener {


	private lateinit var binding: ActivityListBinding
	private lateinit var mViewModel: ListViewModel
	private lateinit var listFragmentsSharedViewModel: ListFragmentsSharedViewModel
	/**
	 * Exists only after onCreateOptionsMenu runs, so render and renderError reach it through safe
	 * calls.
	 */
	private var mCheckBox: CheckBox? = null
	private lateinit var mPagerAdapter: ListFragmentStatePagerAdapter
	/**
	 * Replaced by every processCow call; showProgressDialog and dismissProgressDialog act on
	 * whichever instance is current.
	 */
	private lateinit var mProgressDialog: ProgressDialog
	/**
	 * Holds the last number-entry dialog from onTapPressed so that renderError and the dialog's
	 * own handler can close it.
	 */
	private var mNumericDialog: EnterNumberDialog? = null
	private lateinit var trackingSource: TrackingDataSource
	/**
	 * The literal 'Z' suffix is only correct because the zone is forced to UTC here.
	 */
	private val mTrackingDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH).apply {
		timeZone = TimeZone.getTimeZone("UTC")
	}


	/**
	 * Ignores which scanner action arrived and re-reads the service's connection state, so the
	 * button tint always follows the current state.
	 */
	private val mInternalScannerReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context, intent: Intent) {
			toggleScanner(service.isConnected)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityListBinding.inflate(layoutInflater)
		setContentView(binding.root)
		this.setSupportActionBar(binding.toolbar)

		//If we navigate here automatic navigation to the pen should be disabled
		Settings.setBoolean(Setting.automatically_navigate_to_pen, false)
		mProgressDialog = ProgressDialog(this)
		// Falls back to an empty name when the extra is missing; the same value keys the view
		// model and fills the title.
		val listName: String = intent.getStringExtra("extra-list-name") ?: ""
		trackingSource = FirebaseTrackingSource(this, pcc)

		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		supportActionBar?.setDisplayShowHomeEnabled(true)
		binding.listNameView.text = listName
		// The activity must be started with extras, as getIntent does; extras!! throws otherwise.
		binding.listDescriptionView.text = intent.extras!!.getString(
			"extra-list-description"
		)


		val dataSource = PCCListSource(application as PCC, Dispatchers.IO, this.lifecycle)
		val repository = ListRepository(dataSource)

		// The factory supplies the list name and repository. Because the provider is scoped to
		// this activity, an existing ListViewModel is reused across configuration changes.
		mViewModel = ViewModelProviders.of(
			this,
			ListViewModelFactory(listName, repository)
		)[ListViewModel::class.java]

		listFragmentsSharedViewModel = ViewModelProviders.of(this)[ListFragmentsSharedViewModel::class.java]
		// Starts every new activity from the same pen state; onPenSelected and the
		// otherPenSelected observer compare against this value.
		listFragmentsSharedViewModel.currentPen.value = -1
		listFragmentsSharedViewModel.wasPenUpdated.value = false
		mPagerAdapter = ListFragmentStatePagerAdapter(this, supportFragmentManager)
		// The tabs are created from the adapter's pages, so tab index i always matches pages[i] in
		// render.
		binding.tabLayout.setupWithViewPager(binding.viewPager)
		binding.viewPager.adapter = mPagerAdapter

		binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrolled(
				position: Int,
				positionOffset: Float,
				positionOffsetPixels: Int
			) {
			}

			// setSelected stores the position that getSelected later returns as the event category
			// for taps, voice and undo.
			override fun onPageSelected(position: Int) {
				trackingSource.trackScreen(trackingScreen(position))
				mPagerAdapter.setSelected(position)
			}

			override fun onPageScrollStateChanged(state: Int) {}
		})

		pcc.herd?.run {
			currentPen = -1
		}


		mViewModel.model.observe(this, Observer { m: ListModel ->
			render(m)

			m.data?.run {
				listFragmentsSharedViewModel.inputNumber.postValue(this.todoModel.todoCows.size)
			}
		})
		mViewModel.error.observe(this, Observer { model: ListModel ->
			renderError(
				model
			)
		})
		// Same pen bookkeeping as onPenSelected: wasPenUpdated is raised only when the pen
		// actually changes. Unlike onPenSelected, the visible tab is not switched.
		mViewModel.otherPenSelected?.observe(this, Observer { penId: Int ->
			mViewModel.onPenSelected(penId)
			if (listFragmentsSharedViewModel.currentPen.value != penId) {
				listFragmentsSharedViewModel.wasPenUpdated.value = true
				listFragmentsSharedViewModel.currentPen.value = penId
			}

		})

		// Paired with unregisterReceiver in onDestroy; the two must stay matched.
		val filter = IntentFilter()
		filter.addAction("com.norvelin.legacy.pcc.action.ScannerUp")
		filter.addAction("com.norvelin.legacy.pcc.action.ScannerDown")
		registerReceiver(mInternalScannerReceiver, filter)

		TooltipCompat.setTooltipText(binding.actionTap, getString(R.string.tap))
		TooltipCompat.setTooltipText(binding.actionScan, getString(R.string.scan))
		TooltipCompat.setTooltipText(binding.actionSpeak, getString(R.string.speak))
		TooltipCompat.setTooltipText(binding.actionView, getString(R.string.view))
		// Stays up until the first model or error reaches render or renderError.
		showProgressDialog(
			getString(R.string.loading_list_title, listName),
			getString(R.string.loading_list)
		)
		pcc.herd?.run {
			addViewBadge(cow?.id)
		}
	}

	/**
	 * With an id, writes it as plain digits on the view button, tints the button with the accent
	 * colour and refreshes the add button. With null, it only hides the text. onViewPressed parses
	 * this text back, so it must stay a bare integer.
	 */
	private fun addViewBadge(cowId: Int?) {

		cowId?.run {
			binding.actionViewText.text = this.toString()
			binding.actionViewText.visibility = View.VISIBLE
			val typedValue = TypedValue()
			this@ListActivity.theme.resolveAttribute(R.attr.colorBottomNavigationAccent, typedValue, true)
			val color = ContextCompat.getColor(this@ListActivity, typedValue.resourceId)
			ImageViewCompat.setImageTintList(binding.actionViewIcon, ColorStateList.valueOf(color))
			binding.actionViewText.setTextColor(color)
			updateAddView(this)
		} ?: run {
			binding.actionViewText.visibility = View.GONE
		}
	}

	override fun showMessage(message: String, type: Int) {
		showMessage(message, type, binding.rootView, Snackbar.LENGTH_LONG, binding.bottomNavigationView)
	}

	private var automaticPenSettingIndicator: MenuItem? = null
	/**
	 * The indicator shows only when both settings are true. onCreate clears
	 * automatically_navigate_to_pen, so the indicator starts hidden until
	 * onEnableAutomaticNavigation re-checks it.
	 */
	private fun checkEnableAutomaticNavigationToPen() {
		automaticPenSettingIndicator?.run {
			isVisible = Settings.getBoolean(Setting.enable_automatic_pen_entry, false) &&
				Settings.getBoolean(Setting.automatically_navigate_to_pen, false)
		}
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.menu_activity_list, menu)
		automaticPenSettingIndicator = menu?.findItem(R.id.enablePenEntryIndicator)
		checkEnableAutomaticNavigationToPen()

		mCheckBox =
			menu?.findItem(R.id.activateListAction)?.actionView as CheckBox?
		mCheckBox?.run {
			// Toggling returns the list name as the activity result. Setting isChecked from render
			// or renderError also reaches this listener whenever it changes the state.
			this.setOnCheckedChangeListener { _, isChecked ->
				mViewModel.toggleList(isChecked)
				val resultIntent = Intent()
				val data = mViewModel.model.value!!.data!!
				resultIntent.putExtra("list", data.listName)
				setResult(Activity.RESULT_OK, resultIntent)
			}
		}

		// The menu can be created after the first model arrives, so the checkbox is synced here as
		// well as in render.
		if (mViewModel.model.value != null && mViewModel.model.value!!.data != null) {

			mCheckBox?.run {
				isChecked = mViewModel.model.value!!.data!!.isActive
			}
		}

		return true
	}

	/**
	 * Runs on every model emission. It tracks a processed cow if the model carries one, closes the
	 * loading or processing dialog, and refreshes the add button, the status bar and the pages.
	 */
	private fun render(model: ListModel) {
		binding.actionScan.visibility = if (pcc.allowScan()) View.VISIBLE else View.GONE
		model.data?.run {
			this.processedCow?.run {
				trackProcessedCow(listName, this)
			}
		}
		dismissProgressDialog()
		pcc.herd.cow?.run {
			updateAddView(this.id)
		}
		updateNotificationView(model)
		mCheckBox?.run {
			isChecked = model.data!!.isActive
		}
		// A count of zero or more becomes the tab text. A negative count shows the "all" label.
		// For example, a pen page with selectedPen 7 reads "7", and with -1 it reads the "all"
		// string.
		mPagerAdapter.setPages(getPages(model))
		for (i in 0 until binding.tabLayout.tabCount) {
			val tab = binding.tabLayout.getTabAt(i)!!
			val page = pages[i]
			tab.icon = ContextCompat.getDrawable(this, page.icon)
			tab.text = if (page.count >= 0) {
				page.count.toString()
			} else {
				getString(R.string.all)
			}
			// Tooltips attach to the tab views inside the TabLayout's first child, which holds one
			// view per tab in index order.
			TooltipCompat.setTooltipText(
				(binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(i),
				getString(page.titleSource)
			)
		}
	}

	override fun trackEvent(eventName: String, data: Bundle?) {
		trackingSource.trackEvent(eventName, data)
	}

	/**
	 * start_date comes from the processed cow's own timestamp, not the current time as in
	 * trackEnteredCow and trackUndoCow.
	 */
	private fun trackProcessedCow(listName: String, processedCow: ListModel.ProcessedCow) {
		val data = Bundle()
		data.putString(
			"item_id",
			processedCow.cow.cowId!!.toString()
		)
		data.putString("item_list", listName)
		data.putString("method", processedCow.cow.markType.name)
		data.putString(
			"start_date",
			mTrackingDateFormat.format(Date(processedCow.cow.timestamp.time))
		)
		trackingSource.trackEvent("cow_process", data)
	}

	private fun trackEnteredCow(cowId: Int, listName: String, markType: MarkType, listTab: String) {
		val data = Bundle()
		data.putString("item_id", cowId.toString())
		data.putString("item_list", listName)
		data.putString("item_category", listTab)
		data.putString("method", markType.name)
		data.putString("start_date", mTrackingDateFormat.format(Date(Utils.newTimestamp().time)))
		trackingSource.trackEvent("cow_tap", data)
	}

	/**
	 * Undo is always reported as a TAP, categorised by the currently selected tab. It requires a
	 * loaded model for the list name.
	 */
	private fun trackUndoCow(cowId: Int) {
		val data = Bundle()
		data.putString("item_id", cowId.toString())
		data.putString("item_list", mViewModel.model.value!!.data!!.listName)
		data.putString("item_category", trackingScreen(mPagerAdapter.getSelected()))
		data.putString("method", MarkType.TAP.name)
		data.putString("start_date", mTrackingDateFormat.format(Date(Utils.newTimestamp().time)))
		trackingSource.trackEvent("cow_undo", data)
	}

	/**
	 * Matching by fragment type keeps names correct when the queue tab shifts positions. With a
	 * queue, position 2 gives list_queue and position 3 gives list_done; without one, position 2
	 * gives list_done.
	 */
	private fun trackingScreen(position: Int): String = when (pages.getOrNull(position)?.fragment) {
		is PenListFragment -> TRACKING_SCREEN_PEN
		is TodoListFragment -> TRACKING_SCREEN_TODO
		is QueueListFragment -> TRACKING_SCREEN_QUEUE
		is DoneListFragment -> TRACKING_SCREEN_DONE
		is HerdTodoListFragment -> TRACKING_SCREEN_HERD_TODO
		else -> TRACKING_SCREENS[position]
	}

	/**
	 * Filled once by getPages on the first render and then updated in place, so the first model
	 * decides whether a queue tab exists.
	 */
	private val pages = ArrayList<ListModel.Page>()

	/**
	 * Refreshes each tab's count and pushes the matching sub-model to the shared view model. The
	 * pen tab's count is the selected pen, not a cow count.
	 */
	private fun updatePages(pages: List<ListModel.Page>, model: ListModel) {

		for (page in pages) {

			if (page.fragment is PenListFragment) {
				page.count = model.data!!.selectedPen
				page.fragment.selectedPen = model.data!!.selectedPen
			} else if (page.fragment is TodoListFragment) {
				val todoModel = model.data!!.todoModel
				page.count = todoModel.todoCows.size
				listFragmentsSharedViewModel.setTodoListModel(todoModel)
			} else if (page.fragment is QueueListFragment) {
				// Only reached when a queue page was created, which required hasQueue() on the
				// first model.
				val queueModel = model.data!!.queueModel!!
				listFragmentsSharedViewModel.setQueueListModel(queueModel)
				page.count = queueModel.cows.size
			} else if (page.fragment is DoneListFragment) {
				val doneModel = model.data!!.doneModel
				val herdDoneModel = model.data!!.herdDoneModel
				listFragmentsSharedViewModel.setDoneListModel(doneModel)
				listFragmentsSharedViewModel.setHerdDoneListModel(herdDoneModel)
				page.count = doneModel.cows.size
			} else if (page.fragment is HerdTodoListFragment) {
				val herdTodoModel = model.data!!.herdTodoModel
				listFragmentsSharedViewModel.setHerdTodoListModel(herdTodoModel)
				page.count = herdTodoModel.todoCows.size
			}
		}

	}

	/**
	 * The first call builds the pages and pushes every sub-model. Later calls delegate to
	 * updatePages and return the same list instance.
	 */
	private fun getPages(model: ListModel): List<ListModel.Page> {
		if (pages.isNotEmpty()) {
			updatePages(pages, model)
			return pages
		}
		val penModel = model.data!!.penModel
		val todoModel = model.data!!.todoModel
		val herdTodoModel = model.data!!.herdTodoModel
		val doneModel = model.data!!.doneModel
		val herdDoneModel = model.data!!.herdDoneModel

		pages.add(
			ListModel.Page(
				PenListFragment.getInstance(),
				R.string.pensTab,
				model.data!!.selectedPen,
				R.drawable.vector_pen
			)
		)
		pages.add(
			ListModel.Page(
				TodoListFragment.instance,
				R.string.todoTab,
				todoModel.todoCows.size,
				R.drawable.vector_todo
			)
		)
		pages.add(
			ListModel.Page(
				DoneListFragment.getInstance(),
				R.string.doneTab,
				doneModel.cows.size,
				R.drawable.vector_done
			)
		)
		pages.add(
			ListModel.Page(
				HerdTodoListFragment.getInstance(),
				R.string.herdTodoTab,
				herdTodoModel.todoCows.size,
				R.drawable.vector_herd_todo
			)
		)


		// The sub-models are pushed before the pages are returned, so fragments find data as soon
		// as the adapter shows them.
		listFragmentsSharedViewModel.setPenListModel(penModel)
		listFragmentsSharedViewModel.setTodoListModel(todoModel)
		listFragmentsSharedViewModel.setDoneListModel(doneModel)
		listFragmentsSharedViewModel.setHerdDoneListModel(herdDoneModel)


		if (model.hasQueue()) {
			val queueModel = model.data!!.queueModel!!

			pages.add(
				2,
				ListModel.Page(
					QueueListFragment.getInstance(),
					R.string.queueTab,
					queueModel.cows.size,
					R.drawable.vector_queue
				)
			)

			listFragmentsSharedViewModel.setQueueListModel(queueModel)
		}

		listFragmentsSharedViewModel.setHerdTodoListModel(herdTodoModel)
		return pages
	}

	override fun onDestroy() {
		// Clearing the listener first stops the service from calling back into an activity being
		// destroyed.
		service.setListListener(null)
		unregisterReceiver(mInternalScannerReceiver)
		super.onDestroy()
	}

	/**
	 * The checkbox reverts to the last good model's isActive, or false without one. An explicit
	 * errorMessage takes precedence over errorCode, and a code not listed below produces no
	 * message.
	 */
	private fun renderError(model: ListModel) {
		mCheckBox?.run {
			isChecked =
				mViewModel.model.value?.run {
					this.data?.run {
						this.isActive
					}
				} ?: false
		}
		if (Settings.getBoolean(Setting.present_keyboard_after_tap_on_server_list)) {


			// The number dialog is closed on error only when the keyboard-after-tap setting is on.
			mNumericDialog?.run {
				if (isShowing) {
					dismiss()
				}
			}
		}
		dismissProgressDialog()
		var message: String? = null
		if (model.errorMessage != null) {
			message = model.errorMessage
		}
		if (message == null && model.errorCode != null) {
			when (model.errorCode!!) {
				ListModel.ERROR_LIST_INACTIVE -> {
					message = getString(R.string._0_is_inactive_, intent.getStringExtra("extra-list-name"))
				}

				ListModel.ERROR_COW_NOT_FOUND -> {
					pcc.playSound(R.raw.cownotfound)
					message = getString(R.string.cow_not_found)
				}

				ListModel.ERROR_VH_LIST_ALREADY_ACTIVE -> {
					message = getString(R.string.can_not_activate_another_list_with_active_hosp_or_vet_list)
				}

				ListModel.ERROR_VH_LIST -> {
					message = getString(R.string.can_not_activate_hospital_or_vet_with_todo_lists)
				}

				ListModel.ERROR_MAX_ACTIVE_FILTERS_REACHED -> {
					message = getString(R.string.a_maximum_of_4_lists_may_be_activated)
				}
			}
		}
		message?.run {
			showMessage(this, PCCActivity.FeedbackType.FEEDBACK_ERROR)
		}
	}

	private fun getNotificationText(model: ListModel): String {
		val builder = StringBuilder()
		if (model.data!!.isActive) {
			builder.append(getString(R.string.active))
		} else {
			builder.append(getString(R.string.inactive))
		}
		return builder.toString()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			android.R.id.home -> {
				onListBackPressed()
				return true
			}

			else -> super.onOptionsItemSelected(item)
		}
	}

	/**
	 * Clears the automatic pen navigation flag before leaving, matching onCreate.
	 */
	private fun onListBackPressed() {
		Settings.setBoolean(Setting.automatically_navigate_to_pen, false)
		onBackPressed()
	}


	override fun onPenSelected(penId: Int) {
		if (penId != -2) {
			mViewModel.onPenSelected(penId)
			listFragmentsSharedViewModel.currentPen.value?.run {
				if (this != penId) {
					listFragmentsSharedViewModel.wasPenUpdated.value = true
					listFragmentsSharedViewModel.currentPen.value = penId
				}
			} ?: run {
				listFragmentsSharedViewModel.wasPenUpdated.value = true
				listFragmentsSharedViewModel.currentPen.value = penId
			}

			binding.viewPager?.run {
				binding.viewPager.currentItem = 1
			}
		} else {
			mViewModel.promptSelectOtherPen()
		}
	}

	/**
	 * Clears the modifying-done flag so this counts as a new entry; onDoneCowModify sets it to
	 * true instead.
	 */
	override fun onTodoIDSelected(id: Int, shouldValidatePen: Boolean) {
		trackEnteredCow(id, mViewModel.model.value!!.data!!.listName, MarkType.TAP, "list_todo")
		pcc.setModifyingDoneCow(false)
		processCow(id, MarkType.TAP, false, shouldValidatePen)
	}


	override fun onQueueIDSelected(id: Int, fromAddButton: Boolean) {
		trackEnteredCow(id, mViewModel.model.value!!.data!!.listName, MarkType.TAP, "list_queue")
		processCow(id, MarkType.TAP, fromAddButton, true)
	}


	/**
	 * Requires a loaded herd. The entered value is truncated to an Int, so 12.9 becomes cow 12,
	 * which is both tapped and tracked.
	 */
	fun onTapPressed(@Suppress("UNUSED_PARAMETER") v: View) {

		pcc.herd ?: run {
			val message = getString(R.string.you_must_refresh_from_dc305_)
			showMessage(message, PCCActivity.FeedbackType.FEEDBACK_ERROR)
			return
		}


		mNumericDialog = object : EnterNumberDialog(this, getString(R.string.enter_cow_id), true, -1) {
			override fun handleEnteredValue(value: Double) {
				if (Settings.getBoolean(Setting.present_keyboard_after_tap_on_server_list)) {
					mNumericDialog?.run {
						dismiss()
					}
				}
				mViewModel.tapCow(value.toInt())
				trackEnteredCow(
					value.toInt(),
					mViewModel.model.value!!.data!!.listName,
					MarkType.TAP, trackingScreen(mPagerAdapter.getSelected())
				)
			}
		}
		mNumericDialog?.run {
			show()
		}
	}

	/**
	 * Only asks the service to change state; the button tint changes when the receiver or
	 * updateStateFromService reports the new state.
	 */
	fun onScanPressed(@Suppress("UNUSED_PARAMETER") v: View) {

		pcc.herd ?: run {
			val message = getString(R.string.you_must_refresh_from_dc305_)
			showMessage(message, PCCActivity.FeedbackType.FEEDBACK_ERROR)
			return
		}

		if (service.isConnected) {
			service.scanDisable()
		} else {
			service.scanEnable()
		}
	}

	private fun toggleScanner(enabled: Boolean) {
		val typedValue = TypedValue()
		val color: Int = if (enabled) {
			this@ListActivity.theme.resolveAttribute(R.attr.colorScanButtonEnabled, typedValue, true)
			ContextCompat.getColor(this@ListActivity, typedValue.resourceId)
		} else {
			this@ListActivity.theme.resolveAttribute(R.attr.colorBottomNavigationItem, typedValue, true)
			ContextCompat.getColor(this@ListActivity, typedValue.resourceId)
		}
		ImageViewCompat.setImageTintList(binding.actionScan, ColorStateList.valueOf(color))

	}

	/**
	 * The recognition result is handled in onActivityResult under REQUEST_VOICE_RECOGNITION.
	 */
	fun onSpeakPressed(@Suppress("UNUSED_PARAMETER") v: View) {

		pcc.startVoiceRecognition(this, Intents.REQUEST_VOICE_RECOGNITION)
	}

	/**
	 * Requires both a herd and a current cow. The cow viewed is the one shown in the badge, parsed
	 * back from its text.
	 */
	fun onViewPressed(@Suppress("UNUSED_PARAMETER") v: View) {
		pcc.herd ?: run {
			val message = getString(R.string.you_must_refresh_from_dc305_)
			showMessage(message, PCCActivity.FeedbackType.FEEDBACK_ERROR)
			return
		}
		pcc.herd.cow ?: run {
			val message = getString(R.string.invalid_id)
			showMessage(message, PCCActivity.FeedbackType.FEEDBACK_ERROR)
			return
		}

		val cowAddedToView = Integer.valueOf(binding.actionViewText.text.toString())

		mViewModel.viewCow(cowAddedToView)

	}

	private fun onAddPressed(id: Int) {
		processCow(id, MarkType.TAP, true, true)
	}

	/**
	 * The first match is parsed only for tracking. A non-numeric first match shows the invalid-id
	 * error, but processMatches still receives the whole list.
	 */
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == Intents.REQUEST_VOICE_RECOGNITION && resultCode == Activity.RESULT_OK) {
			val matches: ArrayList<String>? =
				data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

			try {
				val id: Int = Integer.parseInt(matches!![0])
				trackEnteredCow(
					id,
					mViewModel.model.value!!.data!!.listName, MarkType.VOICE, trackingScreen(mPagerAdapter.getSelected())
				)
			} catch (e: NumberFormatException) {
				val message = getString(R.string.invalid_id)
				showMessage(message, PCCActivity.FeedbackType.FEEDBACK_ERROR)
			}

			mViewModel.processMatches(matches!!)
		}

	}


	/**
	 * Builds a confirm dialog with tinted accept and decline icons. Only accept tracks and undoes
	 * the cow.
	 */
	override fun onDoneCowErase(cowId: Int) {
		val alertDialogView =
			DialogUndoCowBinding.inflate(LayoutInflater.from(this@ListActivity))
		alertDialogView.messageView.text = getString(R.string.dialog_message_undo_cow, cowId.toString())

		val typedValue = TypedValue()
		this@ListActivity.theme.resolveAttribute(R.attr.colorNotificationPositiveBackground, typedValue, true)
		alertDialogView.actionAccept.let {
			ImageViewCompat.setImageTintList(
				it,
				ColorStateList.valueOf(ContextCompat.getColor(this@ListActivity, typedValue.resourceId))
			)
		}


		val typedValueNegative = TypedValue()
		this@ListActivity.theme.resolveAttribute(R.attr.colorNotificationNegativeBackground, typedValueNegative, true)
		alertDialogView.actionDecline.let {
			ImageViewCompat.setImageTintList(
				it,
				ColorStateList.valueOf(
					ContextCompat.getColor(
						this@ListActivity,
						typedValueNegative.resourceId
					)
				)
			)
		}

		val alertDialog = alertDialogView.let {
			AlertDialog.Builder(this@ListActivity)
				.setView(alertDialogView.root)
				.create()
		}

		alertDialogView?.let {
			it.actionDecline.setOnClickListener { v: View? ->
				alertDialog.dismiss()
			}
			it.actionAccept.setOnClickListener { v: View? ->
				trackUndoCow(cowId)
				alertDialog.dismiss()
				mViewModel.undoCow(cowId)
			}
		}
		alertDialog.show()
	}



	/**
	 * Sets the modifying-done flag before processing, the reverse of onTodoIDSelected.
	 */
	override fun onDoneCowModify(cowId: Int) {
		pcc.setModifyingDoneCow(true)
		processCow(cowId, MarkType.TAP, false, true)
	}

	/**
	 * Does nothing once the activity is finishing. The view model call waits for the new dialog's
	 * show callback, so processing starts only after the dialog is visible; the model or error
	 * emission then dismisses it.
	 */
	private fun processCow(id: Int, markType: MarkType, fromAddButton: Boolean, shouldValidatePen: Boolean) {
		if (isFinishing) {
			return
		}
		dismissProgressDialog()
		mProgressDialog = ProgressDialog(this@ListActivity).apply {
			setTitle(getString(R.string.dialog_title_process_animal, id))
			setMessage(getString(R.string.dialog_message_process_animal))
			setOnShowListener {
				mViewModel.processCow(id, markType, fromAddButton, shouldValidatePen)
				addViewBadge(id)
			}
		}
		mProgressDialog.show()
	}


	/**
	 * Clears any show listener left by processCow, so reusing that dialog for loading does not
	 * process a cow again.
	 */
	private fun showProgressDialog(title: String, message: String) {

		if (mProgressDialog.isShowing) {
			mProgressDialog.dismiss()
		}
		mProgressDialog.setOnShowListener(null)
		mProgressDialog.setTitle(title)
		mProgressDialog.setMessage(message)
		mProgressDialog.show()
	}

	private fun dismissProgressDialog() {
		if (mProgressDialog.isShowing) {
			mProgressDialog.dismiss()
		}
	}


	/**
	 * Updates the badge for the service's marked cow. Only scans are tracked here, because taps
	 * and voice input are tracked where they are entered.
	 */
	override fun onMarkedCowUpdate() {

		super.onMarkedCowUpdate()
		service.markedCow?.run {
			addViewBadge(this.cowId)
			if (this.markType === MarkType.SCAN) {
				val listName = mViewModel.model.value?.run {
					this.data?.run {
						this.listName
					}
				} ?: "Viemodel data null"
				trackEnteredCow(
					this.cowId!!, listName,
					MarkType.SCAN, trackingScreen(binding.viewPager.currentItem)
				)
			}
		}
	}


	/**
	 * Registers for list callbacks once bound; onDestroy clears the registration.
	 */
	override fun onServiceConnected(name: ComponentName, service: IBinder) {
		super.onServiceConnected(name, service)
		this.service.setListListener(this)
	}

	override fun updateStateFromService() {
		toggleScanner(service.isConnected)
	}

	override fun onCowNotFound(eid: Long?) {
		pcc.playSound(R.raw.cownotfound)
	}

	/**
	 * Menu item visibility is changed on the UI thread.
	 */
	override fun onEnableAutomaticNavigation() {
		runOnUiThread { checkEnableAutomaticNavigationToPen() }
	}

	override fun updateInformationFromService() {
	}

	/**
	 * Changes nothing until a model exists. For an active list whose first active filter is a
	 * VetList, the add button shows green and disabled when testForVetList(id) passes, or red and
	 * wired to add the cow otherwise. For an inactive or empty list, the button is hidden.
	 */
	private fun updateAddView(id: Int) {
		if (mViewModel.model.value != null) {
			if (mViewModel.model.value!!.data != null
				&& mViewModel.model.value!!.data!!.isActive
			) {

				pcc.herd.activeFilters.run {
					if (this.firstOrNull() is VetList) {
						binding.actionAdd.visibility = View.VISIBLE
						if (pcc.herd.testForVetList(id)) {
							binding.actionAddIcon.setImageResource(R.drawable.ic_plus_circle_green)
							binding.actionAdd.isEnabled = false
							binding.actionAdd.setOnClickListener { }
						} else {
							binding.actionAddIcon.setImageResource(R.drawable.ic_plus_circle_red)
							binding.actionAdd.isEnabled = true
							binding.actionAdd.setOnClickListener { onAddPressed(id) }
						}
					}
				}
			} else {
				binding.actionAdd.visibility = View.GONE
			}
		}
	}

	/**
	 * Picks the positive colours for an active list and the negative ones otherwise, resolved from
	 * theme attributes.
	 */
	private fun updateNotificationView(model: ListModel) {
		val typedValueBackground = TypedValue()
		val typedValueText = TypedValue()

		if (model.data!!.isActive) {
			this@ListActivity.theme.resolveAttribute(R.attr.colorNotificationPositiveBackground,
				typedValueBackground, true)
			this@ListActivity.theme.resolveAttribute(R.attr.colorNotificationPositiveText,
				typedValueText, true)
		} else {
			this@ListActivity.theme.resolveAttribute(R.attr.colorNotificationNegativeBackground,
				typedValueBackground, true)
			this@ListActivity.theme.resolveAttribute(R.attr.colorNotificationNegativeText,
				typedValueText, true)
		}
		binding.notificationView.setBackgroundColor(
			ContextCompat.getColor(
				this@ListActivity,
				typedValueBackground.resourceId
			)
		)
		binding.notificationView.setTextColor(ContextCompat.getColor(this@ListActivity, typedValueText.resourceId))

		binding.notificationView.text = getNotificationText(model)
	}

	/**
	 * Processed on the UI thread with pen validation, as a list entry rather than from the add
	 * button.
	 */
	override fun cowProcessedOnList(cowId: Int, markType: MarkType) {
		runOnUiThread { processCow(cowId, markType, false, true) }
	}

	override fun onCowRecorded(id: Int) {
		addViewBadge(id)
	}

	companion object {
		/**
		 * Puts the two extras that onCreate reads, so starting the activity through this method
		 * satisfies its extras precondition.
		 */
		fun getIntent(context: Context, listName: String, listDescription: String): Intent {
			return Intent(context, ListActivity::class.java).putExtra("extra-list-name", listName)
				.putExtra("extra-list-description", listDescription)
		}
	}
}

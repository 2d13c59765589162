package com.norvelin.legacy.pcc.forms

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TabHost
import android.widget.TabWidget
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.markupartist.android.widget.ActionBar
import com.norvelin.dsee.CowNotFoundException
import com.norvelin.dsee.DcDate
import com.norvelin.dsee.Event
import com.norvelin.dsee.ICow
import com.norvelin.dsee.ProtocolEvent
import com.norvelin.dsee.StandardEvent
import com.norvelin.dsee.block.BlockOverhead
import com.norvelin.legacy.Utils
import com.norvelin.legacy.android.Gradients
import com.norvelin.legacy.android.VASLogger
import com.norvelin.legacy.android.ui.Constants
import com.norvelin.legacy.pcc.Intents
import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.pcc.PCCService
import com.norvelin.legacy.pcc.R
import com.norvelin.legacy.pcc.Setting
import com.norvelin.legacy.pcc.Settings
import com.norvelin.legacy.pcc.bg.utils.DialogUtils
import com.norvelin.legacy.pcc.bg.utils.YesNoDialogType
import com.norvelin.legacy.pcc.forms.ui.ItemListAdapter
import com.norvelin.legacy.pcc.forms.ui.PCCListAdapter
import com.norvelin.pcc.view.activity.event.PrevEntryActivity

import java.util.Collections
import java.util.Date

class VetEnterFormFastWorkflow:PCCServiceActivity() {
    private var mSelectedEvent: VetEnterForm.QuickEvent? = null
    private var mSelectedEventContainer:VetEnterForm.EventContainer?=null

    private lateinit var mTechAdapter: ArrayAdapter<String>;
    private var pcc:PCC? = null;
    private val keyEventContainers = "eventContainers";
    private val keyOverwriteEvent = "overwriteEvent";
    /**
     * This holds one entry per added panel, keyed by its container. Containers without a panel
     * have no entry, so lookups use safe calls.
     */
    private val eventFastWorkflowViews = HashMap<VetEnterForm.EventContainer?, EventFastWorkflowView>()

    private var isModifyingDoneCow = false;
    private val toastLength = Toast.LENGTH_LONG

    private var eventNames: List<VetEnterForm.QuickEvent> = emptyList()

    /**
     * Container numbers 1 to 3 index tech and identify a panel in activity results.
     */
    private var eventContainers = arrayOf(
        VetEnterForm.EventContainer(1),
        VetEnterForm.EventContainer(2),
        VetEnterForm.EventContainer(3)
    );

    private var eventpanelContainer: LinearLayout? = null
    private var cow: ICow? = null
    private var cowNotFound = false
    /**
     * Index in eventContainers of the last panel added, from 0 to 2.
     */
    private var eventCountAdded = 0
    private var remarks = ArrayList<String>()
    private var fromAddButton = false
    private var markType:String? = null

    private var shouldAutoSkip = false

    private var overwriteEvent: VetEnterForm.QuickEvent? = null

    var tech = arrayOfNulls<String>(3)

    protected override fun onCreateActivity(savedInstanceState: Bundle) {
        // The other-event entry (-1) must stay last, because its row is refreshed at
        // eventNames.size - 1.
        eventNames = listOf(VetEnterForm.QuickEvent(getString(R.string.recheck),3),
            VetEnterForm.QuickEvent(getString(R.string.ok),2),
            VetEnterForm.QuickEvent(getString(R.string.open),7),
            VetEnterForm.QuickEvent(getString(R.string.pregnant_correct_date),6),
            VetEnterForm.QuickEvent(getString(R.string.pregnant_other_date),8),
            VetEnterForm.QuickEvent(getString(R.string.abort),12),
            VetEnterForm.QuickEvent(getString(R.string.do_not_breed),13),
            VetEnterForm.QuickEvent(getString(R.string.other_event),-1)
        )
        val app = application as PCC
        pcc = app
        setTheme(pcc!!.savedTheme)
        setContentView(R.layout.vet_enter_fast_workflow)
        val actionBar1 = findViewById<ActionBar>(R.id.actionBar1)
        actionBar1.setHomeAction(object : ActionBar.AbstractAction(R.drawable.ic_arrow_back) {
            override fun performAction(view: View) {
                finish()
            }
        })
        actionBar1.setTitle(R.string.vet_results)
        val extras = intent

        VetEnterForm.customRemark = getString(R.string.custom_remark)

        if (pcc!!.herd == null) {
            // Without a herd, a fixed remark list is used, and no cow or title is loaded.
            remarks = arrayListOf(
                "A",
                "B",
                "C",
                "D",
                "E",
                "F",
                "G",
                VetEnterForm.customRemark
            )
        } else {
            try {
                val intExtra: Int
                markType = ""
                // Launch arguments, when present, are the cow id, then markType, then an optional
                // fromAddButton flag. Otherwise the cow id comes from the "cowId" intent extra,
                // with 0 as the default.
                if (args.size > 0) {
                    intExtra = args[0] as Int
                    markType = args[1] as String
                    if (args.size > 2) {
                        fromAddButton = args[2] as Boolean
                    }
                } else {
                    intExtra = extras.getIntExtra("cowId", 0)
                }
                cow = pcc!!.getCowFromID(intExtra)
            } catch (e: CowNotFoundException) {
                VASLogger.e(MainForm::class.java, getString(R.string.unexpected_error), e)
                // Closed in updateStateFromService once the service is bound; a finish here would
                // not step the sequence waiting for this form.
                cowNotFound = true
                return
            }
            val cowId = cow!!.id
            var cowName: String? = null
            // The name is shown only when it differs from the id text.
            if (cowId.toString() != cow!!.name) cowName = cow!!.name

            // Set action bar title to show cow name / id
            var actionBarTitle: String
            actionBarTitle = pcc!!.herd.getItemName(1) + " "
            actionBarTitle += cow!!.id.toString() + if (cowName != null) " ($cowName)" else ""
            val vetNumber = cow!!.getItem(3).number.toInt()
            try {
                // vetNumber is 1-based. A value of 0, or one past the list, throws here; the catch
                // below swallows it, so the title has no code and auto-skip stays off.
                var vetCode = pcc!!.herd.overhead.vCodeList[vetNumber - 1].toString().trim { it <= ' ' }
                if (vetCode != null) {
                    vetCode = vetCode.trim { it <= ' ' }
                    if (vetCode.isNotEmpty()) {
                        actionBarTitle += (" - " + vetCode)
                    }
                }

                //Handle isModifyingCow and shouldAutoSkip
                if(Settings.getBoolean(Setting.enable_automatic_skip_for_vet_codes, false) ) {
                    isModifyingDoneCow = pcc?.isModifyingDoneCow
                        ?: false;

                    // A missing "AutoSkip" entry counts as false.
                    shouldAutoSkip = (pcc!!.herd.overhead.vcCodeDataList.get(vetNumber - 1)["AutoSkip"]
                        ?: false) as Boolean
                }
            } catch (e: Throwable) {
                //Non-fatal, continue
            }
            var titleStr = getString(R.string.vet_entry_for_0_)
            titleStr = String.format(titleStr, actionBarTitle)
            actionBar1.setTitle(titleStr)

            // With a herd, the custom remark and the other-event remark always come first, at
            // index 0 and 1. Adapter updates elsewhere rely on those positions.
            remarks.add(VetEnterForm.customRemark)
            remarks.add(VetEnterForm.otherEventRemark)
            remarks.addAll(pcc!!.herd.vetEnterRemarks)
        }

        if (savedInstanceState.containsKey(keyEventContainers)) {
            // Saved containers replace the defaults only when the array is non-empty. A null slot
            // is rebuilt from its index.
            val instateEventContainers = savedInstanceState.getSerializable(keyEventContainers) as Array<*>?
            if (instateEventContainers != null && instateEventContainers.isNotEmpty()) {
                eventContainers = instateEventContainers.mapIndexed { index, eventContainer ->
                    eventContainer as VetEnterForm.EventContainer? ?: VetEnterForm.EventContainer(index)
                }.toTypedArray()
            }
        }
        if (savedInstanceState.containsKey(keyOverwriteEvent)) {
            overwriteEvent =
                savedInstanceState.getSerializable(keyOverwriteEvent) as VetEnterForm.QuickEvent?
        }

        eventpanelContainer = findViewById(R.id.eventPanelsFastFlow)
        eventpanelContainer?.removeAllViews()
        eventCountAdded = 0
        // Panel 0 starts as the selected container, and any later panels are added only through
        // the add button.
        mSelectedEventContainer = eventContainers[0]
        addEvent(eventContainers[0])
        val host = findViewById<TabHost>(R.id.vetEnterCowCardFastFlow)
        host.setup()
        addTab(host, VetEnterForm.Tabs.Items.name, getString(R.string.items))
        addTab(host, VetEnterForm.Tabs.Events.name, getString(R.string.events))
        addTab(host, VetEnterForm.Tabs.Tests.name, getString(R.string.tests))

        //add action for add event button
        findViewById<View>(R.id.vetEnterAddEventFastFlow).background = Constants.newGenericButtonFastFlow()
        findViewById<View>(R.id.vetEnterAddEventFastFlow)
            .setOnClickListener {
                // Do not add more than three event panels
                if (this.eventCountAdded >= 2) return@setOnClickListener

                // The open panel is collapsed first, through its own click handler, so only the
                // new panel is expanded once it becomes the selected container.
                val expandedViewSelected =
                    this.eventFastWorkflowViews[this.mSelectedEventContainer]
                        ?.collapsedView
                expandedViewSelected?.callOnClick()

                eventCountAdded++
                mSelectedEvent=null
                mSelectedEventContainer = eventContainers[eventCountAdded]
                addEvent(this@VetEnterFormFastWorkflow.eventContainers[eventCountAdded])

            }

        findViewById<View>(R.id.vetEnterSkipButtonFastFlow).setBackgroundDrawable(Constants.newGenericButton())
        findViewById<View>(R.id.vetEnterSkipButtonFastFlow).setOnClickListener {
            var hasEvents = false
            for (eventContainer in eventContainers) {
                hasEvents = hasEvents or eventContainer.hasEvent()
            }
            if (hasEvents) {
                // If any panel already holds an event, skipping goes through a confirmation dialog
                // first.
                showDialog(VetEnterForm.Dialogs.skip.ordinal)
            } else {
                skip()
            }
        }
        findViewById<View>(R.id.vetEnterQueueButtonFastFlow).background = Constants.newRoundedButton(
            Gradients.FUSCHIA
        )
        findViewById<View>(R.id.vetEnterQueueButtonFastFlow).setOnClickListener {
            val cow = cow!!
            val id = cow.id
            try {
                pcc!!.herd.queue(id, Utils.newTimestamp(),markType,fromAddButton)
            } catch (e: CowNotFoundException) {
                VASLogger.e(VetEnterFormFastWorkflow::class.java, "Unexpected Error!", e)
            }
            // The form closes even when the cow could not be queued.
            finish()
        }
        findViewById<View>(R.id.vetEnterViewButtonFastFlow).setBackgroundDrawable(Constants.newGenericButton())
        findViewById<View>(R.id.vetEnterViewButtonFastFlow).setOnClickListener { pcc!!.startViewCow(cow!!.id) }
        findViewById<View>(R.id.vetEnterStoreButtonFastFlow).setBackgroundDrawable(Constants.newAcceptButton())
        findViewById<View>(R.id.vetEnterStoreButtonFastFlow).setOnClickListener {

            val eventsToStore: MutableList<Event> = ArrayList()
            for (eventContainer in eventContainers) {
                if (eventContainer.hasEvent())
                    eventsToStore.add(eventContainer!!.event!!)
            }
            val cow = cow!!
            val id = cow.id
            try {
                // With nothing to store, the form stays open and shows a hint. Skip and queue
                // remain available.
                if (eventsToStore.size == 0) {
                    Toast.makeText(this@VetEnterFormFastWorkflow,
                        R.string.no_event_to_be_stored_use_skip_to_mark_as_done_ignore_to_just_exit_,
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                } else {
                    pcc!!.herd.mark(id, Utils.newTimestamp(),markType, * eventsToStore.toTypedArray())
                }
            } catch (t: Throwable) {
                // Any failure while marking is passed to the service, and the form still closes.
                service!!.handleException(t)
            }
            finish()
        }
        if(Settings.getBoolean(Setting.enable_automatic_skip_for_vet_codes, false) ) {
            // Auto-skip runs after 800 ms by clicking the skip button, so it follows the same path
            // as a manual skip. A cow reopened after it was already done is never auto-skipped.
            if (shouldAutoSkip && !isModifyingDoneCow) {
                Handler()
                    .postDelayed(object : Runnable {
                        override fun run() {
                            val btnSkip = findViewById<View>(R.id.vetEnterSkipButtonFastFlow)
                            btnSkip.callOnClick()
                        }

                    },800);
            }
            if (pcc != null) {
                // The flag is cleared after it is read, so it only affects this one opening of the
                // form.
                pcc?.isModifyingDoneCow = false;
            }
        }
    }

    private fun eventItemSelected(): (VetEnterForm.QuickEvent, VetEnterForm.EventContainer?) -> Unit {

        return {eventItem: VetEnterForm.QuickEvent, eventContainer: VetEnterForm.EventContainer? ->
            mSelectedEvent = eventItem
            val addNewEventBtn = findViewById<View>(R.id.vetEnterAddEventFastFlow)
            addNewEventBtn.isEnabled = mSelectedEvent != null
            showTechDialog(eventContainer,mSelectedEvent,false)
        }
    }

    private fun remarkItemSelected(): (String, VetEnterForm.EventContainer?) -> Unit {
        return {remarkItem: String, eventContainer: VetEnterForm.EventContainer? ->
            val selectedRemarks: ArrayList<String> =
                eventFastWorkflowViews[this.mSelectedEventContainer]?.selectedRemarks ?: ArrayList()
            if (eventContainer != null && eventContainer.hasEvent()) {
                // The custom remark is only ever added here, never toggled off. Its text is edited
                // in the dialog instead, and the placeholder stays in the list so it can be
                // swapped for that text below.
                if (remarkItem == VetEnterForm.customRemark) {
                    //adding custom remark ( if it exists) to prevent it from disappearing from EventButton Text
                    //before its recreated with the custom text
                    if (!selectedRemarks.contains(remarkItem)) selectedRemarks.add(remarkItem)
                    createCustomRemarkDialog(eventContainer)

                } else {
                    val stringBuilder = SpannableStringBuilder()
                    // Other remarks toggle on repeated taps. The other-event remark is never
                    // removed by a tap because it is tied to the event chosen through
                    // EventCodeForm.
                    if (selectedRemarks.contains(remarkItem) && remarkItem != VetEnterForm.otherEventRemark) {
                        selectedRemarks.remove(remarkItem)
                    } else {
                        if (!selectedRemarks.contains(remarkItem))
                            selectedRemarks.add(remarkItem)
                    }
                    //Do not remove Custom Remark, This will make it lose state as a custom selected event
                    //Instead update the remark as shown in the button
                    for (remark in selectedRemarks) {
                        // Remarks are joined with no separator, in selection order. For example,
                        // selecting "A" then "C" gives "AC".
                        stringBuilder.append(remark)
                    }

                    //replace custom remark if it exists in the list
                    var getRemarkText: String = stringBuilder.toString()

                    // The placeholder strings are replaced by the stored texts only when those
                    // texts are non-null. The custom text is also added to remarks so it stays in
                    // the list.
                    if (selectedRemarks.contains(VetEnterForm.customRemark)) {
                        val customRemark =
                            this.eventFastWorkflowViews[this.mSelectedEventContainer]?.customRemark
                        if (customRemark != null) {
                            getRemarkText = getRemarkText.replace(VetEnterForm.customRemark, customRemark)
                            if (!remarks.contains(customRemark)) remarks.add(customRemark) //update the remarks list with the custom remark
                        }
                    }
                    if (selectedRemarks.contains(VetEnterForm.otherEventRemark)) {
                        val otherEventRemark =
                            this.eventFastWorkflowViews[this.mSelectedEventContainer]?.otherEventRemark
                        if (otherEventRemark != null) {
                            getRemarkText =
                                getRemarkText.replace(VetEnterForm.otherEventRemark, otherEventRemark)
                            if (!remarks.contains(otherEventRemark)) remarks.add(otherEventRemark)
                            //update the remarks list with the other event remark
                        }
                    }
                    this.eventFastWorkflowViews[this.mSelectedEventContainer]?.remarkButton?.text=getRemarkText
                    val event = eventContainer.event
                    event!!.setRemark(getRemarkText)
                }
            } else {
                Toast.makeText(this@VetEnterFormFastWorkflow,
                    R.string.please_select_an_event_before_entering_a_remark_,
                    toastLength
                )
                    .show()
            }


        }
     }

    /**
     * Saves the event containers and the pending overwrite event
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the containers and the pending overwrite are restored. Panels, techs and remark
        // texts are rebuilt in onCreateActivity.
        outState.putSerializable(keyEventContainers,  eventContainers)
        if (overwriteEvent != null) {
            outState.putSerializable(keyOverwriteEvent, overwriteEvent)
        }
    }

    override fun getServiceClass(): Class<PCCService> {
        return PCCService::class.java
    }

    protected fun createTabContent(tag: String?): View? {

        if (tag == null) return null
        if (tag == VetEnterForm.Tabs.Items.name) {
            val lv = ListView(this)
            val oMetrics = DisplayMetrics()
            val w: WindowManager = windowManager
            val d: Display = w.getDefaultDisplay()
            d.getMetrics(oMetrics)
            var data: List<*>? = null
            val herd = pcc?.herd
            if (herd != null) {
                data =  herd.overhead.getVetEnterItems(   cow,
                    Settings.getBoolean(Setting.display_items_from_vet_worklists, false),
                    herd.itemsForActiveFiler as ArrayList<Int>?
                )
            }
            // A null item list shows an empty list.
            if (data == null) data = ArrayList<Any>()
            val adapter =
                ItemListAdapter(this@VetEnterFormFastWorkflow, data as List<com.norvelin.dsee.IItem>, oMetrics, true, 16)
            lv.adapter = adapter
            return lv
        } else if (tag == VetEnterForm.Tabs.Events.name) {
            var items: MutableList<Event>
            if (pcc!!.herd == null) {
                items = ArrayList()
            } else {
                items = ArrayList(cow!!.events)
            }
            Collections.sort((items)!!, EventDateComparator())
            val lv1 = ListView(this)
            val adapter1 = PCCListAdapter(this, lv1, items!!, 16)
            lv1.adapter = adapter1
            return lv1
        } else if (tag == VetEnterForm.Tabs.Tests.name) {
            var rowHeader: String? = null
            val items: MutableList<Any?>
            if (pcc!!.herd == null) {
                items = ArrayList()
            } else {
                items = ArrayList()
                for (provider in cow!!.testDays) {
                    if ((rowHeader == null)) rowHeader = provider.getRowHeader( true)
                    items.add(provider.getRow(true))
                }
            }
            val lv = ListView(this)
            val adapter = PCCListAdapter(this, lv, items, 13)
            if ((rowHeader != null)) {
                val header = adapter.createListHeader(
                    rowHeader,
                    Utils.getColorsAccordingSelectedTheme(this, R.attr.CowCardHearderColor),
                    Color.BLACK
                )
                if (header != null) items.add(0, header)
                // Add list header for each 11 tests logs
                val cnt = (items.size - 1) / 11
                // cnt is taken before any further inserts, so each header is followed by ten rows.
                // For example, 25 test rows plus the header at 0 give 26 items and cnt = 2.
                // Headers then go in at 11 and 22, so the list reads H, 10 rows, H, 10 rows, H, 5
                // rows.
                for (i in 1..cnt) {
                    items.add(i * 11, header)
                }
            }
            lv.adapter = adapter
            return lv
        }
        return TextView(this)
    }


    private fun showTechDialog(eventContainer: VetEnterForm.EventContainer?,
                               selectedEvent:VetEnterForm.QuickEvent?,
                               overwrite: Boolean,
                               alwaysShowDialog: Boolean=false
    ) {
        val overhead = pcc!!.herd.overhead
        // The tech list is looked up with mSelectedEvent, not the selectedEvent parameter.
        var codeTechs = overhead.getEventTechs(mSelectedEvent!!.code, 0)
        // With no techs for the event, the tech is set to 0 and the event is applied straight
        // away. The null flag means an existing event is replaced without a dialog.
        if (codeTechs == null || codeTechs.isEmpty()) {
            eventContainer!!.tech = 0
            setQuickEvent(
                eventContainer,
                selectedEvent,
                overwrite,
                null
            )
            return
        }
        var apply = true;
        // 0 means validateEventForCow rejected the event and has already shown the reason, so
        // nothing is applied.
        if (validateEventForCow(  mSelectedEvent!!.code ) == 0) {
            apply = false;
        }
        if (apply){
            val techButton = eventFastWorkflowViews[eventContainer]?.techButton
            var associatedTech = techButton?.text

            if (associatedTech == null) associatedTech = ""
            val techsStr = arrayOfNulls<String>(codeTechs.size)
            var incommingSelectedTechIndex = -1
            for (i in codeTechs.indices) {
                if (associatedTech == codeTechs[i]) incommingSelectedTechIndex = i
                techsStr[i] = codeTechs[i]
            }
            mTechAdapter  = TechSpinnerAdapter(
                this, techsStr, this,
                android.R.layout.simple_spinner_item, techsStr
            )
            mTechAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // When the panel's current tech text matches one of the event's techs, it is reused
            // without a prompt unless alwaysShowDialog asks for the dialog. The tech button passes
            // alwaysShowDialog so the user can change a tech that is already set.
            if (incommingSelectedTechIndex >= 0 && !alwaysShowDialog) {
                setTech(associatedTech.toString(),eventContainer)
                setQuickEvent(
                    eventContainer!!,
                    selectedEvent,
                    overwrite,
                    true
                )
            } else {
                AlertDialog.Builder(this)
                    .setTitle(getString(R.string.select_tech_label))
                    .setCancelable(false)
                    .setSingleChoiceItems(mTechAdapter,
                        incommingSelectedTechIndex,
                        DialogInterface.OnClickListener { di: DialogInterface, i: Int ->
                            val selectedTechStr = codeTechs[i]
                            di.dismiss()
                            setTech(selectedTechStr,eventContainer)
                            setQuickEvent(
                                eventContainer!!,
                                selectedEvent,
                                overwrite,
                                false
                            )
                        })
                    .create()
                    .show()
            }
        }

    }

    private fun setTech(techString: String, vetEventContainer: VetEnterForm.EventContainer?) {
        // An empty tech string leaves both the stored tech text and the container's tech code
        // unchanged.
        if (techString.isNotEmpty()) {

            // tech is indexed by container number minus one, so container numbers must be 1 to 3.
            tech[vetEventContainer!!.number - 1] = techString

            // The tech code is the first space-separated token. For example, "12 Name" stores tech
            // 12. A first token that is not a number throws NumberFormatException.
            val techStrings =
                techString.split(" ").toTypedArray()
            vetEventContainer.tech = techStrings[0].toInt()

            //remember this tech as the last selected one
            Utils.saveLastSelectedEventTech(this, techString)

        }
    }

    private fun updateContainerTech(techStr: String? = null) {
        var textTech = techStr
        // With no text passed in, the tech text remembered for the selected container is shown
        // instead.
        if (textTech=="" || textTech==null){
          val vetContainer = mSelectedEventContainer
            textTech = if (vetContainer != null)
                 tech[vetContainer.number - 1] ?: ""
            else
                ""
        }
        val vetTechString:String = textTech

        // A tech code of 0 or less, or no selected container, counts as no tech, and the tech
        // button is disabled.
        if (mSelectedEventContainer?.tech?:0 > 0) {
            eventFastWorkflowViews[mSelectedEventContainer]?.techButton?.isEnabled = true
            eventFastWorkflowViews[mSelectedEventContainer]?.techButton?.isActivated = true
            eventFastWorkflowViews[mSelectedEventContainer]?.techButton?.text = vetTechString
            eventFastWorkflowViews[mSelectedEventContainer]?.selectedTechButton?.text = mSelectedEventContainer?.number?.let {
                tech[it - 1]
            }

            Utils.saveLastSelectedEventTech(this, vetTechString);

        }else{
            eventFastWorkflowViews[mSelectedEventContainer]?.techButton?.isEnabled = false
            eventFastWorkflowViews[mSelectedEventContainer]?.techButton?.text = "No Tech Selected"
            eventFastWorkflowViews[mSelectedEventContainer]?.selectedTechButton?.text = ""
        }
    }

    private fun createCustomRemarkDialog(eventContainer: VetEnterForm.EventContainer) {
        val container = LinearLayout(this)
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val input = EditText(this)
        input.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        input.setSingleLine()
        val remarkLen = pcc!!.herd.overhead.remarkLen
        // The custom remark is limited to the herd's remark length.
        input.filters = arrayOf(InputFilter.LengthFilter(remarkLen))
        val customRemark =
            eventFastWorkflowViews[eventContainer]?.customRemark

        input.setText((customRemark ?: ""))
        container.addView(input)
        val builder = AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_info)
            .setTitle(R.string.enter_custom_remark)
            .setView(container)
            .setPositiveButton(R.string.set_remark,
                DialogInterface.OnClickListener { dialog, whichButton ->
                    (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        input.windowToken,
                        0
                    )
                    val remarkString = input.text.toString().trim { it <= ' ' }
                     eventFastWorkflowViews[eventContainer]?.customRemark = remarkString
                    eventFastWorkflowViews[mSelectedEventContainer]?.remarksAdapterNew?.setCustomRemark(remarkString)
                    eventFastWorkflowViews[mSelectedEventContainer]?.remarksAdapterNew?.notifyItemChanged(0)
                    // This re-runs the remark builder so the remark button and the event's remark
                    // pick up the new custom text straight away.
                    remarkItemSelected().invoke("",eventContainer)
                })
            .setNeutralButton(R.string.cancel,
                DialogInterface.OnClickListener { dialog, whichButton ->
                    (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        input.windowToken,
                        0
                    )
                })
        val dialog = builder.create()
        dialog.show()
    }


    private fun overwriteEvent(eventContainer: VetEnterForm.EventContainer?) {
        if (eventContainer != null) {
            // The tech text is dropped only when the container has no tech code, so a tech chosen
            // earlier carries over to the replacement event.
            if (eventContainer.tech == 0) {
                tech[eventContainer.number-1] = null
                updateContainerTech()
            }
            eventContainer.event = null
            eventFastWorkflowViews[eventContainer]?.eventButton?.text = ""
            eventFastWorkflowViews[eventContainer]?.eventsAdapterNew?.setSelectedEventCode(-2)
            eventFastWorkflowViews[eventContainer]?.remarksAdapterNew?.setEventSelected(false);
            // The pending event is applied with overwrite = true, so the existing-event check does
            // not run again.
            setQuickEvent(eventContainer, overwriteEvent, true,null)
        }
    }

    private fun createOverwriteDialog(eventContainer: VetEnterForm.EventContainer): Dialog {
        var title:String = "Overwrite?"
        var message:String = getString(R.string.you_have_already_entered_an_event_for_this_row_0_do_you_want_to_overwrite_this_event_,
            eventContainer.event.toString())
        val listener: DialogInterface.OnClickListener =DialogInterface.OnClickListener{ di,i ->
                    if (i == DialogInterface.BUTTON_NEGATIVE) {
                        if (eventContainer.tech == 0) {
                            tech[eventContainer.number-1] = null
                            updateContainerTech()
                        }
                        eventContainer.event = null
                        eventFastWorkflowViews[eventContainer]?.eventButton?.text = ""
                        eventFastWorkflowViews[eventContainer]?.eventsAdapterNew?.setSelectedEventCode(-2)
                        eventFastWorkflowViews[eventContainer]?.remarksAdapterNew?.setEventSelected(false);
                        setQuickEvent(
                            eventContainer,
                            overwriteEvent,
                            true,
                            null
                        )
                    }

        }
        val dialog = DialogUtils.showYesNoDialog(this,
            title,
            message,
            YesNoDialogType.INFO,
            listener);
       return dialog;
    }

    private fun expansionEffect(contentView:View){
        // The panel grows from 10% height at its top edge to full height over 200 ms.
        contentView.scaleY=0.1f
        contentView.pivotY=0f
        contentView.visibility= View.VISIBLE
        contentView.animate().scaleY(1f)
            .setDuration(200).setListener(null)
    }


    private fun editCollapsedEvent(collapsedView: View, expandedView: View, techSelector: View, eventContainer: VetEnterForm.EventContainer?) {
        if (expandedView.visibility == View.VISIBLE) {
            expandedView.visibility  =View.GONE
             collapsedView.visibility = View.VISIBLE
             techSelector.visibility=  View.GONE
        } else {
            collapsedView.visibility = View.GONE
            expansionEffect(expandedView)
            techSelector.visibility=  View.VISIBLE
            // Expanding a panel collapses the panel that was selected before and makes this one
            // the selected container.
            if (mSelectedEventContainer!=null && mSelectedEventContainer!!!=eventContainer){
                 val expandedViewSelected =  eventFastWorkflowViews[mSelectedEventContainer]?.collapsedView
                   expandedViewSelected?.callOnClick()
                   mSelectedEventContainer=eventContainer
            }
        }
    }

    /**
     * This forwards a tap on the collapsed event text to the panel's own click handler, which
     * toggles expansion. It needs a non-null panel view.
     */
    inner class EventButtonListener (expandedView: CardView?) : View.OnClickListener {
        var expandedView:View?=null
        init {
            this.expandedView=expandedView!!
        }
        override fun onClick(v: View) {
           expandedView?.callOnClick()
          }
    }

    /**
     * This forwards a tap on the collapsed remark text to the panel's own click handler. It needs
     * a non-null panel view.
     */
    inner class RemarkButtonListener (expandedView: CardView?) : View.OnClickListener {
        var expandedView:View?=null
        init {
            this.expandedView=expandedView!!
        }
        override fun onClick(v: View) {
            expandedView?.callOnClick()
        }
    }

    private fun addEvent(eventContainer: VetEnterForm.EventContainer?) {

        val eventLayout: View = LayoutInflater.from(this).inflate(R.layout.vet_selection_item_fast_flow, null)
        eventpanelContainer?.addView(eventLayout)
        val expandedView = eventLayout.findViewById<CardView>(R.id.expanded_panel)
        val eventSelectorRecyclerContainer =
            eventLayout.findViewById<RecyclerView>(R.id.event_selector_container)
        val remarkSelectorRecyclerContainer =
            eventLayout.findViewById<RecyclerView>(R.id.remark_selector_container)
        val techSelector = eventLayout.findViewById<Button>(R.id.technician_selector_container)
        val pcc = pcc
        if (pcc != null) {
            eventSelectorRecyclerContainer.setBackgroundColor(pcc.getFastFlowVetRecyclerBg())
            remarkSelectorRecyclerContainer.setBackgroundColor(pcc.getFastFlowVetRecyclerBg())
            techSelector.setBackgroundResource(pcc.getFastFlowTechBg())
            techSelector.setTextColor(pcc.getFastFlowVetTextColor())
        }

        val collapsedView = eventLayout.findViewById<CardView>(R.id.collapsedPanel)
        val eventButton = eventLayout.findViewById<Button>(R.id.button_event_collapsed)
        val remarkButton = eventLayout.findViewById<Button>(R.id.remark_event_collapsed)
        val selectedTechButton = eventLayout.findViewById<Button>(R.id.selected_tech_collapsed)
        collapsedView.setOnClickListener {
            editCollapsedEvent(collapsedView, expandedView, techSelector, eventContainer)
        }
        eventButton.setOnClickListener(EventButtonListener(collapsedView))
        remarkButton.setOnClickListener(RemarkButtonListener(collapsedView))
        techSelector.isActivated = false
        techSelector.setOnClickListener {
            if (mSelectedEvent != null && mSelectedEventContainer!=null) {
                techSelector.isEnabled = true
                showTechDialog(
                    this@VetEnterFormFastWorkflow.mSelectedEventContainer,
                    mSelectedEvent,
                    false,
                    true
                )
            }
        }

        /**
         * Save Last selected tech even for fast foward workflow
         * save this tech once for all three events
         */
        //get last selected event tech
        var lastTech: String = Utils.getLastSelectedEventTech(this)
        // The last tech chosen in any panel is preset on every new panel, so later panels start
        // with the same tech.
        if (lastTech.isNotEmpty() ) {
            val techStrings = lastTech.split(" ").toTypedArray()
            // A saved tech that starts with a space splits into an empty first token. For example,
            // " 5" gives ["", "5"], and the tech is treated as 0 instead of failing to parse.
            if (techStrings[0].isEmpty()) { eventContainer?.tech=0 }
            else eventContainer?.tech=  techStrings[0].toInt()

            techSelector.text = lastTech
            techSelector.isEnabled=true
            techSelector.isActivated = true
            selectedTechButton.text = lastTech
            tech[eventContainer!!.number-1 ] = lastTech
        }

        val eventsAdapterNew = VetEnterEventAdapterNew(eventNames, eventContainer, eventItemSelected(), pcc);
        val remarkAdapterNew = VetEnterRemarkAdapterNew(remarks, eventContainer, remarkItemSelected(), pcc);
        eventSelectorRecyclerContainer.layoutManager = LinearLayoutManager(this)
        eventSelectorRecyclerContainer.setHasFixedSize(true)
        eventSelectorRecyclerContainer.adapter = eventsAdapterNew
        remarkSelectorRecyclerContainer.layoutManager = LinearLayoutManager(this)
        remarkSelectorRecyclerContainer.setHasFixedSize(true);
        remarkSelectorRecyclerContainer.adapter = remarkAdapterNew

        eventFastWorkflowViews.put(eventContainer,EventFastWorkflowView(
            eventButton,
            remarkButton,
            arrayListOf(),//selected remarks
            selectedTechButton,
            techSelector, collapsedView,
            remarkAdapterNew,//remark Adapter
            eventsAdapterNew)//Event Adapter
        );
    }



    override fun updateInformationFromService() {}
    override fun updateStateFromService() {
        if (cowNotFound && service != null && !isFinishing) finish()
    }


    private fun skip() {

        val cow = cow!!
        val cowId = cow.id

        Log.e("skipping cow", "cowId: $cowId")
        // The cow is marked done with a placeholder event that has code 0 and no tech.
        val dummyEvent: Event = StandardEvent(Date(), 0, "", "", 0, 0)

        try {
            pcc!!.herd.mark(cowId, Utils.newTimestamp(),markType, dummyEvent)
        } catch (e: CowNotFoundException) {
            VASLogger.e(VetEnterFormFastWorkflow::class.java, "Unexpected Error!", e)
        }
        if(Settings.getBoolean(Setting.enable_automatic_skip_for_vet_codes, false)) {
            // The sound plays only for skips that follow the auto-skip vet code setting.
            if (shouldAutoSkip) pcc!!.playSound(R.raw.chaching);
        }
        finish()

    }

    private fun overwriteWithDialog(showOverrideDialog: Boolean?, eventPosition: Int) {
        // A null flag counts as false, so the event is replaced at once without asking.
        // showTechDialog passes true only when the panel's current tech was reused without a
        // dialog.
        if (showOverrideDialog!=null && showOverrideDialog) {
            createOverwriteDialog(eventContainers[eventPosition])
        } else {
            overwriteEvent(eventContainers[eventPosition])
        }

    }

    private fun setQuickEvent(eventContainer: VetEnterForm.EventContainer,
                              event: VetEnterForm.QuickEvent?,
                              overwrite: Boolean,showOverrideDialog:Boolean?) {
        // A container that already holds a real event (code above 0) is not replaced directly. The
        // new choice is parked in overwriteEvent and the container's position is found by
        // identity. Either the overwrite dialog or overwriteEvent() then calls back here with
        // overwrite = true, which is what stops this branch from running again.
        if (eventContainer.event != null && eventContainer.event!!.code>0&& !overwrite) {
            overwriteEvent = event
            if (eventContainers[0] === eventContainer) {
               overwriteWithDialog(showOverrideDialog,0)

            } else if (eventContainers[1] === eventContainer) {
                overwriteWithDialog(showOverrideDialog,1)
            } else if (eventContainers[2] === eventContainer) {
                overwriteWithDialog(showOverrideDialog,2)
            }
            return
        }
        val code = event!!.code
        // Code 0 is treated as a skip request rather than an event.
        if (code == 0) {
            updateContainerTech()
            findViewById<View>(R.id.vetEnterSkipButton).performClick()
            return
        } else if (code == 2 && pcc!!.herd != null) {
            if (cow!!.getItem(3).number.toInt() == 3) {
                Toast.makeText(this, R.string.invalid_choice_, toastLength)
                    .show()
                return
            }
        }
        val button = this.eventFastWorkflowViews[eventContainer]?.eventButton
        val validatedCode = validateEventForCow(event.code)
        // -1 opens EventCodeForm (request 2002). Codes 8 and 12 open their entry screens (request
        // 2003). In all three cases the container is filled later in onActivityResult.
        if (validatedCode == -1) {
            setOtherEvent(eventContainer)
        } else if (validatedCode == 0) {
            eventContainer.event = null
            button?.text = ""
        } else if (validatedCode == 8)
        {
            val intent = PrevEntryActivity.getIntent(
                this, cow!!.id, eventContainer.number, validatedCode, Intents.REQUEST_EVENT_DATA )
            startActivityForResult(intent, Intents.REQUEST_EVENT_DATA )

        } else if (validatedCode == 12) {
            // show abort entry
            val intent = Intent("com.norvelin.legacy.pcc.action.ABORTENTRY")
            intent.putExtra("cowId", cow!!.id)
            intent.putExtra("eventObjectId", eventContainer.number)
            intent.putExtra("requestCode", Intents.REQUEST_EVENT_DATA)
            intent.putExtra("eventCode", 12)
            startActivityForResult(intent, Intents.REQUEST_EVENT_DATA)
        } else {
            val eName = pcc!!.herd.overhead.getEvt(validatedCode).eName
            // Standard events are dated today and carry the container's current tech code.
            eventContainer.event = StandardEvent(
                DcDate(BlockOverhead.getToday()).asDate(),
                validatedCode,0,"",eName, eventContainer.tech,0)

            button?.text = eName
            resetOtherEvent()
            eventFastWorkflowViews[eventContainer]?.eventsAdapterNew?.setSelectedEventCode(validatedCode)
            eventFastWorkflowViews[eventContainer]?.remarksAdapterNew?.setEventSelected(true)
            updateContainerTech()
        }
    }

    private fun resetOtherEvent() {
            //reset value of other event Quick Event
        val container = this.eventFastWorkflowViews[this.mSelectedEventContainer]
            // An event picked through the other-event flow has code -1, and its other-event name
            // and remark must survive. Only a switch to a standard event clears them.
            val currentEventCode =     if (mSelectedEventContainer?.event != null) mSelectedEventContainer?.event?.code else null
            //don't reset if already selected Other Event from the selected eventContainer
            if (currentEventCode == -1) return;

            val previousRemark =   container?.otherEventRemark
            if (previousRemark == null || previousRemark.isEmpty()) return;

            val oldRemark = previousRemark!!
            container?.eventsAdapterNew?.setOtherEventName("")
            // The other-event item is the last entry of eventNames, and the other-event remark
            // sits at index 1 of remarks (after the custom remark at 0). These fixed positions
            // rely on the order built in onCreateActivity.
            container?.eventsAdapterNew?.notifyItemChanged(eventNames.size-1)

            container?.remarksAdapterNew?.setOtherEventRemarkText("", "")
            container?.remarksAdapterNew?.notifyItemChanged(1)
            // Only the first occurrence of the old other-event text is removed, so that part is
            // dropped from the button and the event remark while any other remark text is kept.
            val remark =container?.remarkButton?.text?.toString()?.replaceFirst(oldRemark, "")
            this.eventFastWorkflowViews[mSelectedEventContainer]?.remarkButton?.text = remark
            mSelectedEventContainer?.event?.setRemark(remark);
            container?.otherEventRemark = ""

    }


    /**
     * Checks the event against the cow's state and returns 0 (after showing a message)
     * when it is not allowed:
     * Event = Code 6 -> Preg entry needs a bred cow
     * Event = Code 7 -> Open entry on pregnant cows
     * Event = Code 12 -> Abort entry needs a pregnant cow
     */
    private fun validateEventForCow(eventCode: Int): Int {

        if (pcc!!.herd == null) return eventCode
        val cow = cow!!

        //check pregnancy for cows
        val preg = cow.getItem(30).number.toInt()
        val breed = cow.getItem(15).number.toInt( )


        when (eventCode) {
            // A breed value below 4 refuses a pregnant entry with the correct date.
            6 -> if (breed < 4) {
                Toast.makeText(this,
                    R.string.cow_is_not_bred_use_prev_instead_of_preg, toastLength)
                    .show()
                return 0
            }
            7 -> if (preg > 0) {
                Toast.makeText(this,
                    R.string.cow_is_pregnant_use_abort_instead_of_open, toastLength)
                    .show()
                return 0
            }
            12 -> {
                if (preg == 0) {
                    Toast.makeText(this,
                        R.string.cow_is_not_pregnant_cannot_enter_abort, toastLength)
                        .show()
                    return 0
                }
            }
        }
        return eventCode
    }

    protected fun createTab(tabWidget: TabWidget, title: String): View {
        val view = LayoutInflater.from(this).inflate(R.layout.tab_indicator_lp, tabWidget, false)
        val lt = view.findViewById<TextView>(R.id.title)
        lt.text = title
        return view
    }

    protected fun addTab(tabhost: TabHost, id: String, title: String) {
        val view = createTab(tabhost.tabWidget, title)
        // Tab content is built once, when the tab is added, and the factory hands back that same
        // view each time.
        val content = createTabContent(id)!!
        tabhost.addTab(
            tabhost.newTabSpec(id)
                .setIndicator(view)
                .setContent(TabHost.TabContentFactory { content })
        )
    }

    private fun setOtherEvent(eventContainer: VetEnterForm.EventContainer) {
        if (pcc!!.herd == null) {
            Toast.makeText(this, "Hey Dude, no overhead. Gameover!", toastLength).show()
            return
        }
        val intent = Intent(this, EventCodeForm::class.java)
        intent.putExtra("eventObjectId", eventContainer.number)
        intent.putExtra("cowId", cow!!.id)
        intent.putExtra("isSpecialVetCheck", true)
        startActivityForResult(intent, Intents.REQUEST_EVENT_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == Intents.REQUEST_EVENT_CODE && resultCode == RESULT_OK) {
            val eventCode = data?.getIntExtra("eventCode", 0)?:0
            val containerNumber = data?.getIntExtra("eventObjectId", 0)?:0
            // An event chosen in EventCodeForm is handed on to the event entry screen with the
            // same container number. Its result comes back as request 2003.
            if (eventCode > 0) {
                val intent1 = Intent("com.norvelin.legacy.pcc.action.EVENTENTRY")
                intent1.putExtra("cowId", cow!!.id)
                intent1.putExtra("eventCode", eventCode)
                intent1.putExtra("eventObjectId", containerNumber)
                intent1.putExtra("requestCode", Intents.REQUEST_EVENT_DATA)
                startActivityForResult(intent1, Intents.REQUEST_EVENT_DATA)
            }
        } else if (requestCode == Intents.REQUEST_EVENT_DATA && data != null) {
            // The result names its panel by container number. A number that matches no container
            // is logged and ignored.
            val containerNumber = data.getIntExtra("eventObjectId", 0)
            var eventContainer: VetEnterForm.EventContainer? = null
            for (tmpEventContainer in eventContainers) {
                if (tmpEventContainer.number == containerNumber) {
                    eventContainer = tmpEventContainer
                    break
                }
            }
            if (eventContainer == null) {
                VASLogger.e(
                    VetEnterFormFastWorkflow::class.java,
                    "Could not process event parameters result for event container $containerNumber"
                )
                return
            }
            val button = eventFastWorkflowViews[eventContainer]?.eventButton
            // Only result code 2005 carries an event. Any other result for request 2003 leaves the
            // container unchanged.
            if (resultCode == Intents.RESULT_EVENT_INSTANCE)
            {
                val eventInstance = data.getSerializableExtra("eventInstance") as StandardEvent?
                var protocolName = ""
                // For a protocol event, the protocol is passed as a "protocol." prefix for the
                // remark shown in the remark list.
                if (eventInstance is ProtocolEvent) {
                    protocolName = eventInstance.protocol.toString() + "."
                }
                val techString: String? =  data.getStringExtra("techString")

                eventContainer.event = eventInstance
                setTech(   techString ?: "",eventContainer)
                button!!.text = pcc!!.herd.overhead.getEvt(eventInstance!!.code).eName
                eventFastWorkflowViews[eventContainer]?.otherEventRemark = eventInstance!!.remark
                eventFastWorkflowViews[eventContainer]?.remarksAdapterNew?.setOtherEventRemarkText(eventInstance!!.remark, protocolName)
                //update the other event name in the event list
                eventFastWorkflowViews[eventContainer]?.eventsAdapterNew?.setOtherEventName(eventInstance!!.name)
                eventFastWorkflowViews[eventContainer]?.eventsAdapterNew?.notifyItemChanged(eventNames.size-1)
                // This runs after otherEventRemark is stored, so the remark builder can replace
                // the other-event placeholder with the returned remark.
                remarkItemSelected().invoke(VetEnterForm.otherEventRemark,eventContainer);
                eventFastWorkflowViews[eventContainer]?.remarksAdapterNew?.notifyItemChanged(1)

                this.updateContainerTech(techString)
                eventFastWorkflowViews[eventContainer]?.remarksAdapterNew?.setEventSelected(true)
                eventFastWorkflowViews[eventContainer]?.eventsAdapterNew?.setSelectedEventCode(eventInstance!!.code)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * These are the views and adapters of one panel, plus the custom and other-event remark texts
     * that replace their placeholders in the remark text.
     */
    class EventFastWorkflowView(
        val eventButton: TextView,
        val remarkButton: TextView,
        val selectedRemarks: ArrayList<String>,
        val selectedTechButton: Button,
        val techButton: Button,
        val collapsedView: CardView,
        val remarksAdapterNew: VetEnterRemarkAdapterNew,
        val eventsAdapterNew: VetEnterEventAdapterNew
    ) {
        var customRemark=""
        var otherEventRemark=""
    }
}

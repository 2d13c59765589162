/*
 * Records a PREV event for one cow: it loads the cow named in the launch extras, lists the cow's
 * bred events that are more than 15 days old, and lets the user pick one or type a DCC. On Accept
 * it builds a PrevEvent and either returns it to the caller as a result or adds it to the herd
 * directly. onCreate calls render, which fills the views and wires every listener. Row taps and
 * the number dialog only change the DCC button's text. isInvalidData later turns that text into
 * mCDate and mBredEvent, and the Accept handler reads both, so validation must run first.
 */
package com.norvelin.pcc.view.activity.event

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.norvelin.dsee.BredEvent
import com.norvelin.dsee.CowNotFoundException
import com.norvelin.dsee.DcDate
import com.norvelin.dsee.Event
import com.norvelin.dsee.ICow
import com.norvelin.dsee.PrevEvent
import com.norvelin.dsee.block.BlockOverhead
import com.norvelin.legacy.pcc.Intents
import com.norvelin.legacy.pcc.forms.EnterNumberDialog
import com.norvelin.pcc.R
import com.norvelin.pcc.view.activity.PCCActivity
import com.norvelin.pcc.view.adapter.BredAdapter

class PrevEntryActivity : PCCActivity(), BredAdapter.BredEventClickListener {
    private lateinit var mListAdapter: BredAdapter
    private var mBredEvent: BredEvent? = null
    /**
     * Conception day number (today minus the entered DCC). It is set by isInvalidData and stays
     * null until Accept has passed validation once.
     */
    private var mCDate: Int? = null
    /**
     * Computed once when the activity is constructed. Every PrevEvent built here uses it as its
     * event date.
     */
    private val eventDate = DcDate(BlockOverhead.getToday()).asDate()
    /**
     * Chooses the Accept outcome: hand the event back through setResult, or write it to the herd.
     */
    private var mReturnResult = false
    private var mObjectId: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_entry_prev)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        if (intent.extras == null) {
            throw AssertionError("Required extras not set. Use PrevEntryActivity.getIntent() factory method")
        }
        try {
            val cow = pcc.getCowFromID(intent.extras!!.getInt(EXTRA_COW_ID))
            // Only the key's presence matters here; the result code value itself is never read.
            mReturnResult = intent.extras!!.containsKey(EXTRA_RESULT_CODE)
            // Bundle.getInt yields 0 when the key is absent, so callers that pass no objectId get
            // 0 back in the result.
            mObjectId = intent.extras!!.getInt(EXTRA_OBJECT_ID)
            render(cow, intent.extras!!.getInt(EXTRA_EVENT_CODE))
        } catch (e: CowNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            val message = getString(R.string.invalid_id)
            val layout = findViewById<ConstraintLayout>(R.id.rootView)
            showMessage(message, PCCActivity.FeedbackType.FEEDBACK_ERROR, layout)
        }
    }

    private fun render(cow: ICow, eventCode: Int) {
        val overhead = pcc.herd.overhead
        title = getString(R.string.prev_for_id_0_, cow.id.toString())
        findViewById<TextView>(R.id.currentDCC).text = cow.getItemValue(79)
        (findViewById<View>(R.id.newDCC) as AppCompatButton).text = "0"

        //BREDs
        val events: MutableList<Event> = cow.events.asListLike(5)
        val breds: MutableList<BredEvent> = ArrayList()
        for (e in events) {
            // Keeps events dated more than 15 days before today. With today at 1000, an event on
            // day 990 (difference 10) is dropped and one on day 980 (difference 20) is kept. The
            // cast requires every listed event to be a BredEvent.
            if (BlockOverhead.getToday() - e.date.days > 15) {
                breds.add(e as BredEvent)
            }
        }

        //Populate
        if (overhead.eventTechs != null && !overhead.eventTechs.isEmpty() && overhead.getEventTechs(
                eventCode,
                0
            ) != null
        ) {
            val techAdapter = ArrayAdapter<String>(
                this, R.layout.simple_spinner_dropdown_item,
                overhead.getEventTechs(eventCode, 0)
            )
            techAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            val spinner = findViewById<AppCompatSpinner>(R.id.spinner)
            spinner.adapter = techAdapter
            spinner.prompt = getString(
                R.string.select_tech,
                overhead.getEvt(eventCode).eName
            )
        } else {
            (findViewById<View>(R.id.spinner) as AppCompatSpinner?)!!.visibility = View.GONE
            (findViewById<View>(R.id.techLabel) as TextView?)!!.visibility = View.GONE
        }
        // Reversing puts the last collected bred first, both in the list and as the default DCC
        // below.
        breds.reverse()
        val sortedBreds: List<BredEvent> = breds
        if (breds.size > 0) {
            val bred = breds[0]
            // The default DCC is the days since that bred, e.g. today 1000 and bred day 940 give
            // "60".
            val dcc = BlockOverhead.getToday() - bred.date.days
            (findViewById<View>(R.id.newDCC) as AppCompatButton).text = dcc.toString()
        }

//Instantiate adapter
        mListAdapter = BredAdapter(this)
        //Bind adapter
        findViewById<RecyclerView>(R.id.prevList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.prevList).adapter = mListAdapter
        mListAdapter.submitList(sortedBreds)

        //How to handle events
        (findViewById<View>(R.id.buttonAccept) as AppCompatButton).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Besides rejecting bad input, this call sets mCDate and mBredEvent, which the
                // branch below depends on.
                if (isInvalidData(breds)) {
                    return
                }
                var techId = 0
                var techString = ""
                if (findViewById<View?>(R.id.spinner) != null
                    && overhead.eventTechs != null
                ) {
                    if ((findViewById<View>(R.id.spinner) as AppCompatSpinner?)!!.selectedItem != null) {
                        techString =
                            (findViewById<View>(R.id.spinner) as AppCompatSpinner?)!!.selectedItem.toString()
                        // Tech entries must start with a numeric id followed by a space, e.g. "12
                        // Smith" gives techId 12. With no space, indexOf returns -1 and substring
                        // throws.
                        val index = techString.indexOf(' ')
                        techId = techString.substring(0, index).toInt()
                    }
                }
                var prevEvent: PrevEvent
                // No bred matched the entered day, so the event carries a DCC measured from
                // eventDate. With eventDate at day 1000 and an entered DCC of 60, mCDate is 940
                // and eventDCC is 60.
                if (mBredEvent == null) {
                    val conceptionDate: Int = DcDate(eventDate).days
                    val eventDCC = conceptionDate - mCDate!!
                    prevEvent = PrevEvent(
                        eventDate,
                        eventDCC,
                        techId,
                        0
                    )
                } else {
                    // A bred on exactly the conception day supplies the conception date and sire
                    // instead of a bare DCC.
                    val bred = mBredEvent!!
                    prevEvent = PrevEvent(
                        eventDate,
                        bred.Date().asDate(),
                        bred.sire,
                        techId,
                        0
                    )
                }
                // In result mode nothing is written to the herd. The caller receives the object
                // id, the event and the raw tech label.
                if (mReturnResult) {
                    val intent = Intent()
                    intent.putExtra("eventObjectId", mObjectId)
                    intent.putExtra("eventInstance", prevEvent)
                    intent.putExtra("techString", techString)
                    setResult(Intents.RESULT_EVENT_INSTANCE, intent)
                } else {
                    pcc.herd.addEvent(cow.id, prevEvent)
                }
                finish()
            }
        })
        (findViewById<View>(R.id.buttonCancel) as AppCompatButton).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // The cancel result is sent only in result mode, with the object id so the caller
                // knows which entry was abandoned.
                if (mReturnResult) {
                    val intent = Intent()
                    intent.putExtra("eventObjectId", mObjectId)
                    setResult(Intents.CANCEL_EVENT_DATA, intent)
                }
                finish()
            }
        })

//DCC press: enter a new DCC value by hand
        (findViewById<View>(R.id.newDCC) as AppCompatButton).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                val dialog: EnterNumberDialog = object : EnterNumberDialog(
                    this@PrevEntryActivity,
                    getString(R.string.enter_new_dcc),
                    false,
                    -1
                ) {
                    // The entered number is truncated to an int and shown as text. Negative values
                    // are not stopped here; isInvalidData rejects them on Accept.
                    override fun handleEnteredValue(pNumber: Double) {
                        dismiss()
                        (v as Button).text = Integer.valueOf(pNumber.toInt()).toString()
                    }
                }
                dialog.show()
            }
        })
    }

    /**
     * Returns true after showing an error when the DCC text is empty or negative. Otherwise it
     * sets mCDate to today minus the DCC and links mBredEvent to the first bred dated on that day,
     * or null.
     */
    private fun isInvalidData(breds: List<BredEvent>): Boolean {
        val button = findViewById<View>(R.id.newDCC) as AppCompatButton
        val dateString = button.text.toString()
        if (dateString.isEmpty()) {
            val message = getString(R.string.invalid_dcc)
            val layout = findViewById<ConstraintLayout>(R.id.rootView)
            showMessage(message, PCCActivity.FeedbackType.FEEDBACK_ERROR, layout)
            return true
        }
        val newDCC = dateString.toInt()
        if (newDCC < 0) {
            val message = getString(R.string.conception_date_can_not_be_after_today)
            val layout = findViewById<ConstraintLayout>(R.id.rootView)
            showMessage(message, PCCActivity.FeedbackType.FEEDBACK_ERROR, layout)
            return true
        } else {
            //PrevEvent, or New bred event
            mCDate = BlockOverhead.getToday() - newDCC
            // Cleared before the search so a match from an earlier Accept attempt cannot carry
            // over.
            mBredEvent = null
            //Check for previous bred with same date
            for (b in breds) {
                val bredDay = b.date.days
                if (mCDate!=null && bredDay == mCDate) {
                    mBredEvent = b
                    break
                }
            }
        }
        return false
    }

    override fun updateStateFromService() {
        //TODO: Button states?
    }

    override fun updateInformationFromService() {
        //TODO: Information..
    }

    //Back button defaults handled by Activity
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * A row tap only copies that bred's DCC into the button. The bred itself is matched again by
     * date on Accept, so a typed DCC equal to it has the same effect.
     */
    override fun onItemClick(bredEvent: BredEvent) {
        //Show the DCC of the selected bred
        val dcc = BlockOverhead.getToday() - bredEvent.date.days
        (findViewById<View>(R.id.newDCC) as AppCompatButton).text = Integer.toString(dcc)
    }

    companion object {
        /**
         * objectId and resultCode are added only when non-null. Supplying a resultCode is what
         * switches the activity into result mode.
         */
        fun getIntent(
            context: Context,
            cowId: Int,
            objectId: Int? = null,
            eventCode: Int? = null,
            resultCode: Int? = null
        ): Intent {
            val intent = Intent(context, PrevEntryActivity::class.java)
            intent.putExtra(EXTRA_COW_ID, cowId)
            intent.putExtra(EXTRA_EVENT_CODE, eventCode)
            objectId?.let {
                intent.putExtra(EXTRA_OBJECT_ID, objectId)
            }

            resultCode?.let {
                intent.putExtra(EXTRA_RESULT_CODE, resultCode)
            }
            return intent
        }

    }
}

/**
 * Extra keys shared by getIntent and onCreate; they are private to this file.
 */
private const val EXTRA_COW_ID = "cow-id"

private const val EXTRA_EVENT_CODE = "event-code"

private const val EXTRA_OBJECT_ID = "object-id"

private const val EXTRA_RESULT_CODE = "result-code"

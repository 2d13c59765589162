/*
 * Shows a dialog for one cow in which the user picks an entry item, fetches its value through the
 * service and sends it as an expert command of the form "name=value". onCreateActivity fills the
 * spinner from the herd overhead's entry item list and keeps a parallel ItemDef list, so one
 * spinner position indexes both. Tapping the text view resets batch state and fetches the value on
 * the service executer. A text watcher mirrors that value into the batch command and the accept
 * button's state. Accept sends the command, posts the cow with a TAP mark and closes the dialog.
 */
package com.norvelin.legacy.pcc.forms.dialogs

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.norvelin.dsee.block.ItemDef
import com.norvelin.legacy.Utils
import com.norvelin.legacy.pcc.MarkType
import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.pcc.PCCService
import com.norvelin.legacy.pcc.R
import com.norvelin.legacy.pcc.forms.PCCServiceActivity

class ItemEntryDialog : PCCServiceActivity() {

	private lateinit var itemEntryTextView: TextView
	private lateinit var itemSpinner: AppCompatSpinner
	private lateinit var buttonAccept: Button
	private var cowId = 0
	private lateinit var pcc: PCC
	/**
	 * Starts at -1, so the first spinner selection always counts as a change; it is used as the
	 * index into list1 when a value is fetched.
	 */
	var selectedItem: Int = -1

	override fun getServiceClass(): Class<PCCService> {
		return PCCService::class.java
	}

	override fun onCreateActivity(savedInstanceState: Bundle?) {
	    this.pcc = this.application as PCC
	    val theme = this.pcc.itemDialogTheme
	    this.setTheme(theme)
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		setContentView(R.layout.dialog_item_entry)
		// Falls back to 0 when the intent has no "cowId" extra; it is read only when accept posts
		// the cow.
		cowId = intent.getIntExtra("cowId", 0)
		itemSpinner = findViewById<AppCompatSpinner>(R.id.dialog_item_entry_spinner)
	    itemEntryTextView = findViewById<TextView>(R.id.dialog_item_entry_text_view)
	    buttonAccept = findViewById<Button>(R.id.dialog_item_entry_accept_button)
	    val isNight = this.pcc.isNightMode

	    if(isNight)
	        findViewById<TextView>(R.id.dialogTitle).setTextColor(resources.getColor(R.color.white, this.theme))

	    val items = ArrayList<String>()
		val herd = this.pcc.herd
	    val itemDefs = herd.getOverhead().itemDefs
	    // Kept in the same order as items. For example, entry items [3, 1] give items
	    // [itemDefs[2].name, itemDefs[0].name], and list1 holds those same two definitions.
	    val list1 = ArrayList<ItemDef>()

	    // Entry item numbers are 1-based indexes into the item definitions
	    for(itemNumber in this.pcc.herd.getOverhead().entryItemsList){
		    val itemDef = itemDefs[(itemNumber as Int) - 1]
		    items += itemDef.name
		    list1 += itemDef
	    }

		val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, items)
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
		this.itemSpinner.setAdapter(adapter)
		this.itemSpinner.setOnItemSelectedListener(object: AdapterView.OnItemSelectedListener {
			override fun onItemSelected(adapter: AdapterView<*>?, view: View?, position: Int, id: Long) {
				// Switching to another item clears the shown value, because it was fetched for the
				// previous item; reselecting the same position keeps it.
				if(this@ItemEntryDialog.selectedItem != position)
					this@ItemEntryDialog.itemEntryTextView.text = null
				this@ItemEntryDialog.selectedItem = position
			}
			override fun onNothingSelected(adapter: AdapterView<*>?) {}
		})
	    this.itemEntryTextView.setOnClickListener(object : View.OnClickListener {
		    override fun onClick(view: View?) {
			    this@ItemEntryDialog.service.clearMarkedCow()
			    this@ItemEntryDialog.resetBatchItems()
									val valueExecuter =
											(this@ItemEntryDialog.service as PCCService)
													.getTypeValueExecuter()
				    // The value is fetched off the UI thread, and only the text update is posted
				    // back with runOnUiThread, since views must be changed on the UI thread.
				    valueExecuter.execute(Runnable {
					    if(list1.isNotEmpty()) {
						    val value = this@ItemEntryDialog.service.typeSimpleCommandValue(list1[selectedItem])
						    runOnUiThread(Runnable {
							    this@ItemEntryDialog.itemEntryTextView.text = value
						    })
					    }
				    })
		    }
	    })
	    this.itemEntryTextView.addTextChangedListener(object : TextWatcher {
		    override fun onTextChanged(text: CharSequence, a: Int, b: Int, c: Int) {
			    if(!Utils.isNullOrEmpty(text.toString())) {
					this@ItemEntryDialog.buttonAccept.isEnabled = true
					this@ItemEntryDialog.buttonAccept.setText(R.string.accept_edited_command)
					this@ItemEntryDialog.buttonAccept.setBackgroundColor(
							this@ItemEntryDialog.resources.getColor(
									R.color.dark_green,
									this@ItemEntryDialog.theme
							)
					)
					// Setting the fetched text triggers this watcher, so a spinner item "A" with
					// text "12" stores the batch command "A=12".
					val command =
							this@ItemEntryDialog.itemSpinner.selectedItem.toString() + '=' + text
					this@ItemEntryDialog.pcc.setExpertBatchCommand(command)
				}
			    else{
				    this@ItemEntryDialog.buttonAccept.isEnabled = false
				    this@ItemEntryDialog.buttonAccept.setBackgroundColor(
						    this@ItemEntryDialog.resources.getColor(
								    R.color.dark_red,
								    this@ItemEntryDialog.theme
						    )
				    )
				    // Empty text, including the clear on an item change, disables accept and drops
				    // the batch command.
				    this@ItemEntryDialog.pcc.setExpertBatchCommand(null)
			    }
		    }
		    override fun afterTextChanged(editable: Editable) {}
		    override fun beforeTextChanged(editable: CharSequence, a: Int, b: Int, c: Int) {}
	    })
	    this.buttonAccept.setOnClickListener(object : View.OnClickListener {
		    override fun onClick(view: View?) {
			    // Accept does nothing while no value has been entered.
			    if (this@ItemEntryDialog.itemEntryTextView.getText().length > 0) {
						val command =
								this@ItemEntryDialog.itemSpinner.selectedItem.toString() + "=" + this@ItemEntryDialog
										.itemEntryTextView.text.toString()
						// The command is put before postCow, and finish then puts null, so it is
						// cleared again right after postCow returns.
						this@ItemEntryDialog.service.putExpertCommand(command)
				    this@ItemEntryDialog.service.postCow(
				    		this@ItemEntryDialog.pcc.herd.getCowFromID(
				    				this@ItemEntryDialog.cowId), MarkType.TAP.code, null, false
						)
				    this@ItemEntryDialog.finish()
			    }
		    }
	    })
    }

	internal fun resetBatchItems() {
		// Sets both batch increment values to 0 and clears the batch command; it runs before each
		// fetch and whenever the dialog closes.
		this.pcc.setExpertBatchIncrement(0, 0)
		this.pcc.setExpertBatchCommand(null)
	}

	override fun finish() {
		super.finish()
		// The command and batch state are cleared here because every accept path ends in finish.
		this.service.putExpertCommand(null)
		this.resetBatchItems()
	}

	override fun onBackPressed() {
		super.onBackPressed()
		(this.service as PCCService).setExpertCommand(null)
		this.resetBatchItems()
	}

	/**
	 * The dialog reads the herd only when it is created, so it needs no refresh from the service.
	 */
	override fun updateInformationFromService() {}
	override fun updateStateFromService() {}
}

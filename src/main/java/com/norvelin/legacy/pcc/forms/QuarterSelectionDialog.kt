/*
 * Shows a dialog for picking one or more of four quarters and reports the choice through a
 * callback interface. Once onCreate has set the layout, initializeQuarters builds one Quarter per
 * checkbox and wires up the select-all, cancel and confirm controls. Every Quarter reads and
 * writes the companion's static list and flags, so that state is shared by all dialog instances
 * and is reset on each initialization. When the remark length is 8 or less, checking one quarter
 * unchecks the others unless select-all is in effect.
 */
package com.norvelin.legacy.pcc.forms

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.norvelin.legacy.pcc.R

class QuarterSelectionDialog(context: Context) : Dialog(context) {
	private lateinit var hlQuarter: Quarter
	private lateinit var hrQuarter: Quarter
	private lateinit var frQuarter: Quarter
	private lateinit var flQuarter: Quarter
	private lateinit var allFour: String

	companion object {
		/**
		 * Shared with every Quarter's listener; it holds the checked quarters in the order they
		 * were checked.
		 */
		val selectedQuarterList = ArrayList<Quarter>()
		/**
		 * Set while select-all is in effect, so the single-choice rule for short remarks does not
		 * uncheck quarters that are being checked together.
		 */
		private var isAllSelected = false
		/**
		 * Remark length from the last initializeQuarters call; a value of 8 or less turns on
		 * single choice.
		 */
		private var remarkLen = 0
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selector_quarters)
	}


	/**
	 * This calls findViewById on the dialog layout, so it must run only after onCreate, e.g. after
	 * show(). Labels arrive in the order LF, LH, RF, RH, then the label for all four. Missing
	 * labels are padded with empty strings, which later fall back to the default codes.
	 */
	fun initializeQuarters(qList: List<String>, remarkLength: Int, onConfirmQuarterSelection: OnConfirmQuarterSelection) {
		val quarterList = ArrayList<String>()
		quarterList.addAll(qList)
		if (quarterList.size < 5) {
			while (quarterList.size < 5) {
				// pad missing labels so that there are always five
				quarterList.add("")
			}
		}
		// Clears the shared state left over from any earlier use of the dialog.
		remarkLen = remarkLength
		selectedQuarterList.clear()
		isAllSelected = false
		flQuarter = Quarter(firstTwo(quarterList[0]), findViewById<CheckBox>(R.id.fl_name), findViewById<ConstraintLayout>(R.id.fl_layout), "LF")
		flQuarter.init()
		hlQuarter = Quarter(firstTwo(quarterList[1]), findViewById<CheckBox>(R.id.hl_name), findViewById<ConstraintLayout>(R.id.hl_layout), "LH")
		hlQuarter.init()
		frQuarter = Quarter(firstTwo(quarterList[2]), findViewById<CheckBox>(R.id.fr_name), findViewById<ConstraintLayout>(R.id.fr_layout), "RF")
		frQuarter.init()
		hrQuarter = Quarter(firstTwo(quarterList[3]), findViewById<CheckBox>(R.id.hr_name), findViewById<ConstraintLayout>(R.id.hr_layout), "RH")
		hrQuarter.init()
		// The fifth label names the combined entry that confirm reports when all four quarters are
		// checked.
		allFour = firstTwo(quarterList[4])

		findViewById<CheckBox>(R.id.select_all_cow_indicator).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
			override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
				// With fewer than four checked, this box checks all four; with all four checked,
				// it clears them. The flag is set before the select calls so single choice stays
				// off, and it is cleared before the unselect calls so those unchecks do not
				// trigger it.
				if (QuarterSelectionDialog.selectedQuarterList.size < 4) {
					isAllSelected = true
					flQuarter.select()
					hlQuarter.select()
					frQuarter.select()
					hrQuarter.select()
				} else {
					isAllSelected = false
					QuarterSelectionDialog.selectedQuarterList.clear()
					flQuarter.unselect()
					hlQuarter.unselect()
					frQuarter.unselect()
					hrQuarter.unselect()
				}
			}
		})
		findViewById<ImageView>(R.id.cancel_selection).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				// Clears the selection before dismissing, so nothing carries over to the next use.
				QuarterSelectionDialog.selectedQuarterList.clear()
				this@QuarterSelectionDialog.dismiss()
				onConfirmQuarterSelection.cancelQuarterSelection()
			}
		})

		findViewById<TextView>(R.id.confirm_selection).setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?) {
				this@QuarterSelectionDialog.dismiss()
				// Four checked quarters are reported as a single Quarter with code A4, the fifth
				// label and no views.
				if (QuarterSelectionDialog.selectedQuarterList.size == 4) {
					QuarterSelectionDialog.selectedQuarterList.clear()
					QuarterSelectionDialog.selectedQuarterList.add(Quarter(allFour, null, null, "A4"))
				}
				// Sorts by default code, so a selection of RF then LF is reported as LF, RF.
				if (QuarterSelectionDialog.selectedQuarterList.size > 1) {
					QuarterSelectionDialog.selectedQuarterList.sortWith(object : Comparator<Quarter> {
						override fun compare(o1: Quarter?, o2: Quarter?): Int {
							return o1!!.defaultLabel.compareTo(o2!!.defaultLabel)
						}
					})
				}
				// The callback receives the shared list itself, and that list is cleared right
				// after the callback returns, so a caller that keeps the selection must copy it.
				onConfirmQuarterSelection.confirmQuarterSelection(QuarterSelectionDialog.selectedQuarterList)
				QuarterSelectionDialog.selectedQuarterList.clear()
			}

		})

	}

	private fun firstTwo(str: String): String {
		// Keeps at most two characters and upper-cases them, e.g. "front" becomes "FR" and "x"
		// becomes "X".
		return (if (str.length < 2) str else str.substring(0, 2)).uppercase()
	}

	interface OnConfirmQuarterSelection {
		fun confirmQuarterSelection(selectedQuarterList: ArrayList<Quarter>)
		fun cancelQuarterSelection()
	}

	/**
	 * One checkbox and its enclosing layout; both are null for the combined A4 entry, so its view
	 * calls are skipped.
	 */
	class Quarter(quarterName: String, quarterCheckBox: CheckBox?, quarterLayout: ConstraintLayout?, defaultLabel: String) {
		val quarterName: String
		val defaultLabel: String
		private val quarterCheckBox: CheckBox?
		private val quarterLayout: ConstraintLayout?
		private var isSelected = false
		private fun disSelectOthers() {
			// Loops over a copy because each unselect fires the checked listener, and that
			// listener removes the quarter from the shared list.
			val freeze = ArrayList<Quarter>()
			freeze.addAll(QuarterSelectionDialog.selectedQuarterList)
			for (quarter in freeze) {
				quarter.unselect()
			}
		}

		init {
			this.quarterLayout = quarterLayout
			// A blank label falls back to the default code, so "  " is shown as LF.
			this.quarterName = if (quarterName.trim().isEmpty()) defaultLabel else quarterName
			this.quarterCheckBox = quarterCheckBox
			this.defaultLabel = defaultLabel
		}

		/**
		 * Must be called once after construction to set the label and attach the listeners; the
		 * layout's selected state follows the checkbox.
		 */
		fun init() {
			this.quarterCheckBox?.setText(this.quarterName)

			quarterCheckBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
				override fun onCheckedChanged(p0: CompoundButton, isChecked: Boolean) {
					this@Quarter.isSelected = isChecked
					if (isChecked) {
						if (remarkLen <= 8 && !isAllSelected) {
							disSelectOthers() // short remarks allow only one quarter to be selected
						}
						// Keeps each quarter in the shared list at most once.
						if (!QuarterSelectionDialog.selectedQuarterList.contains(this@Quarter)) {
							QuarterSelectionDialog.selectedQuarterList.add(this@Quarter)
							quarterLayout?.isSelected = true

						}
					} else {
						//unselect
						QuarterSelectionDialog.selectedQuarterList.remove(this@Quarter)
						quarterLayout?.isSelected = false
						// Under a short remark, unchecking one quarter while all four were
						// selected also unchecks the other three.
						if (remarkLen <= 8 && isAllSelected) {
							isAllSelected = false
							disSelectOthers() // short remarks allow only one quarter to be selected
						}
					}
				}
			})

			this.quarterLayout?.setOnClickListener(object : View.OnClickListener {
				override fun onClick(p0: View) {
					// Tapping the layout flips the checkbox, which then runs the checked listener
					// above.
					this@Quarter.quarterCheckBox?.isChecked = !this@Quarter.isSelected
				}
			})
		}

		fun select() {
			quarterCheckBox?.isChecked = true
		}

		fun unselect() {
			quarterCheckBox?.isChecked = false
		}

	}
}

/*
 * Builds a chain of Android AlertDialogs that let the user pick a sire for one cow. The first
 * dialog lists standard entries, the cow's own bull fields and recent sires, and branches to
 * either a quick-pick list or a free-text entry that autocompletes over the full sire index. Each
 * list's adapter holder is stored in a map under the current herd id and read back through the
 * sireAdapter and adapter getters, so each set... call must run before the dialog that reads it.
 * Every chosen or typed value passes through handleSelection into mSelectedValue. One shared
 * button listener checks that value against the herd's sire lists and extraSires, then reports
 * onSirePicked or onSireNotFound to the OnSirePickListener.
 */
package com.norvelin.legacy.pcc.bg.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.Toast
import com.norvelin.dsee.CowNotFoundException
import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.pcc.R
import com.norvelin.legacy.pcc.bg.adapter.OnSireClickedListener
import com.norvelin.legacy.pcc.bg.adapter.SireDataAdapter
import com.norvelin.legacy.pcc.bg.adapter.SirePickerAdapterHolder
import com.norvelin.legacy.pcc.bg.adapter.SirePickerAdapterHolder.AllSiresPickerAdapterHolder
import com.norvelin.legacy.pcc.bg.adapter.SirePickerAdapterHolder.QuickPickSirePickerAdapterHolder
import com.norvelin.legacy.pcc.bg.adapter.SirePickerAdapterHolder.SiresPickerAdapterHolder
import com.norvelin.legacy.pcc.bg.adapter.SirePickerModel
import com.norvelin.legacy.pcc.bg.dto.SireData
import com.norvelin.legacy.pcc.bg.utils.DialogUtils
import com.norvelin.pcc.ui.CustomAutoCompleteTextView

/**
 * Works for one cow id. It reports every outcome through listener, and the three PickerAction
 * fields must be set before a dialog is shown for their buttons to appear.
 */
class SirePicker(private val pcc: PCC, private val cowId: Int, private val listener: OnSirePickListener) {

    /**
     * The text of negativeAction goes on the dialog's positive button slot, which the shared
     * listener handles as cancel.
     */
    var negativeAction: PickerAction? = null
    /**
     * The text of positiveAction goes on the negative button slot, which the shared listener
     * handles as OK.
     */
    var positiveAction: PickerAction? = null
    var neutralAction: PickerAction? = null
    /**
     * Holds one holder per herd id, so each set... call replaces the holder that earlier dialogs
     * for the same herd were given.
     */
    private val mAdapterMap = HashMap<String, SirePickerAdapterHolder>()
    /**
     * An empty value stands for a cleared sire, and doesSireExist always accepts it.
     */
    private var mSelectedValue = ""
    /**
     * Built once by the buttonsListener getter, so every dialog shown by this picker shares the
     * same listener.
     */
    private var mButtonsListener: DialogInterface.OnClickListener? = null
    /**
     * Values accepted by doesSireExist even when they are absent from the herd's sire lists. It is
     * a set, so repeated setSires calls add no duplicates.
     */
    private val extraSires = HashSet<String>()

    /**
     * Runs only after setQuickPickSires returned true, so displayDialog finds a
     * QuickPickSirePickerAdapterHolder and uses its custom list view; this lambda serves only the
     * single-choice branch.
     */
    private fun displayQuickPickSiresDialog(context: Context) {
        displayDialog(context, R.string.sire_quick_pick_title, DialogInterface.OnClickListener { _, which ->
            handleSelection(adapter!!.getItem(which).toString())
        })
    }

    private fun displayDialog(context: Context, title: Int, onClickListener: DialogInterface.OnClickListener) {
        val builder = AlertDialog.Builder(context)

        val holder = sireAdapter
        if (holder is QuickPickSirePickerAdapterHolder) {
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val customDialogView = inflater.inflate(R.layout.custom_sire_picker_list_dialog, null)
            val listView = customDialogView.findViewById<ListView>(R.id.listViewQuickSireList)
            val listener = object : OnSireClickedListener {
                override fun onSireSelected(sire: String?) {
                    // A null sire becomes "", which handleSelection stores as a cleared value.
                    handleSelection(sire ?: "")
                }
            }
            holder.sireListAdapter.setOnItemClickListener(listener)
            listView.adapter = holder.sireListAdapter

            builder.setView(customDialogView)
        }
        else {
            // A checked index of -1 leaves no row preselected.
            builder.setSingleChoiceItems(adapter, -1, onClickListener)
        }

        builder.setTitle(title)
        // Back presses and outside taps do not close the dialog, so the user must leave through
        // its buttons.
        builder.setCancelable(false)
        configureButtonsAndShow(builder)
    }

    /**
     * The localized "clear" entry maps to an empty value; every other selection is trimmed by
     * formatSelection.
     */
    private fun handleSelection(selection: String) {
        mSelectedValue = if (selection == pcc.getString(R.string.clear)) {
            ""
        }
        else {
            formatSelection(selection)
        }
    }

    private fun formatSelection(selection: String): String {
        // Keeps only the text before the first slash, for example "AB12/Jersey" becomes "AB12",
        // and "/AB12" becomes "".
        return if (selection.contains("/")) {
            selection.split("/")[0] // Just get the first part.
        }
        else {
            selection
        }
    }

    /**
     * Builds the main list in insertion order: clear, heat only, the cow's bull fields, bull
     * unknown, other, quick pick, then recent sires.
     */
    private fun setSires() {
        val sireData = LinkedHashSet<SireData>()

        // Add standard sires.
        val heatSire = pcc.getString(R.string.sire_heat_only)
        val clearSire = pcc.getString(R.string.clear)
        sireData.add(SireData(clearSire, null))
        sireData.add(SireData(heatSire, null))
        // Heat only is added to extraSires so that choosing it passes doesSireExist.
        extraSires.add(heatSire)

        // A CowNotFoundException leaves only the fixed entries and the recent sires in the list.
        try {
            val cow = pcc.getCowFromID(cowId)
            if (cow.id > 0) {
                val bull1 = cow.getItemValue(22)
                // Values of "-" or empty are skipped; the same check applies to every field read
                // from the cow.
                if (bull1 != "-" && bull1.isNotEmpty()) {
                    val bull1Field = cow.getItem(22).itemName
                    sireData.add(SireData(bull1, bull1Field))
                }

                val bull2 = cow.getItemValue(23)
                if (bull2 != "-" && bull2.isNotEmpty()) {
                    val bull2Field = cow.getItem(23).itemName
                    sireData.add(SireData(bull2, bull2Field))
                }

                // Attempt to add other relevant sires by changing field.
                val bull1Field = cow.getItem(22).itemName
                // Replaces every '1' in the field name, so a name such as "Bull1" gives "Bull3".
                // Lookups by name may return null, which the null check allows for.
                val bull3FromBull1Field = bull1Field.replace('1', '3')
                val bull3ValueFromBull1Field = cow.getItemValue(bull3FromBull1Field)
                if (bull3ValueFromBull1Field != null && bull3ValueFromBull1Field != "-" && bull3ValueFromBull1Field.isNotEmpty()) {
                    sireData.add(SireData(bull3ValueFromBull1Field, bull1Field.replace('1', '3')))
                }

                val bull4FromBull1Field = bull1Field.replace('1', '4')
                val bull4ValueFromBull1Field = cow.getItemValue(bull4FromBull1Field)
                if (bull4ValueFromBull1Field != null && bull4ValueFromBull1Field != "-" && bull4ValueFromBull1Field.isNotEmpty()) {
                    sireData.add(SireData(bull4ValueFromBull1Field, bull1Field.replace('1', '4')))
                }

                // Last sire.
                val bull3 = cow.getItemValue(25)
                if (bull3 != "-" && bull3.isNotEmpty()) {
                    val bull3Field = cow.getItem(25).itemName
                    sireData.add(SireData(bull3, bull3Field))
                }
            }
        }
        catch (e: CowNotFoundException) {}

        val sireBullUnknownFormat = pcc.getString(R.string.sire_bull_unknown)
        sireData.add(SireData(sireBullUnknownFormat, null))
        // Stored in formatted form because handleSelection stores the text before any slash, and
        // doesSireExist compares against that value.
        extraSires.add(formatSelection(sireBullUnknownFormat))

        val otherSire = pcc.getString(R.string.sire_other)
        sireData.add(SireData(otherSire, null))

        val quickPickSire = pcc.getString(R.string.sire_quick_pick)
        sireData.add(SireData(quickPickSire, null))

        sireData.addAll(pcc.herd.recentSires.map { SireData(it, null) })

        // Stored under the current herd id; displaySiresDialog reads it back through the adapter
        // getter.
        setSireAdapter(SiresPickerAdapterHolder(pcc, ArrayList(sireData)))
    }

    /**
     * Lists every sireIndexFull entry whose model is non-null, in the map's key order, for the
     * autocomplete in displayEnterSireIdDialog.
     */
    private fun setAllSiresList() {
        val sireData = ArrayList<SirePickerModel>()
        val sireIndexes = pcc.herd.overhead.sireIndexFull.keys
        for (sireIndex in sireIndexes) {
            val sireIndexModel = pcc.herd.overhead.sireIndexFull[sireIndex]
            if (sireIndexModel != null) {
                val sire = sireIndexModel.sire
                val iso = sireIndexModel.iso
                val name = sireIndexModel.name
                val type = sireIndexModel.type

                sireData.add(SirePickerModel(sire, iso, name, type))
            }
        }

        setSireAdapter(AllSiresPickerAdapterHolder(pcc, ArrayList(sireData)))
    }

    private fun setQuickPickSires(): Boolean {
        val quickPickSires = pcc.herd.overhead.quickPickSires
        // When the list is null or empty, nothing is stored and the previous holder stays in the
        // map.
        return if (quickPickSires != null && !quickPickSires.isEmpty()) {
            val sireData = ArrayList<SirePickerModel>()
            val quickPickSires = pcc.herd.overhead.quickPickSires
            for (quickPickSire in quickPickSires) {
                // Ids with no sireIndexFull entry are skipped, so the method can return true with
                // an empty list.
                val sireIndexModel = pcc.herd.overhead.sireIndexFull[quickPickSire]
                if (sireIndexModel != null) {
                    val sire = sireIndexModel.sire
                    val iso = sireIndexModel.iso
                    val name = sireIndexModel.name
                    val type = sireIndexModel.type

                    sireData.add(SirePickerModel(sire, iso, name, type))
                }
            }

            setSireAdapter(QuickPickSirePickerAdapterHolder(pcc, ArrayList(sireData)))
            true
        }
        else {
            false
        }
    }

    private fun setSireAdapter(adapter: SirePickerAdapterHolder) {
        mAdapterMap[pcc.herd.herdId] = adapter
    }

    /**
     * The OK action sits in the negative slot. Confirming caches a non-empty sire and reports it
     * with returnAction, or -1 when returnAction is null; any other button cancels.
     */
    fun displaySireDoesNotExistWarning(context: Context, sire: String, returnAction: Int?) {
        val builder = AlertDialog.Builder(context)

        // Callback listener used when the dialog box is clicked.
        val onClickListener = DialogInterface.OnClickListener { _, which ->
            when (which) {

                // Ok button clicked.
                AlertDialog.BUTTON_NEGATIVE -> {
                    if (sire.isNotEmpty()) {
                        pcc.herd.addSireToCache(sire)
                    }

                    listener.onSirePicked(sire, returnAction ?: -1)
                }

                // Cancel button clicked. Abort action.
                // Also covers BUTTON_POSITIVE.
                else -> listener.onCancel()
            }
        }

        builder.setTitle(R.string.invalid_entered_sire)
        builder.setNegativeButton(R.string.ok, onClickListener)
        builder.setPositiveButton(R.string.cancel, onClickListener)

        // Uses DialogUtils directly rather than this class's configureButtonsAndShow, so no
        // PickerAction buttons are added.
        DialogUtils.configureButtonsAndShow(builder)
    }

    // Display the sire choices in the given context.
    fun displaySiresDialog(context: Context) {
        // setSires must run first so the adapter getter returns the main list's adapter.
        setSires()
        // Captured once, so clicks keep reading this list after setQuickPickSires or
        // setAllSiresList replace the map entry.
        val adapter = this.adapter
        displayDialog(context, R.string.sire_select, DialogInterface.OnClickListener { di, index ->
            val selected = (adapter!!.getItem(index) as SireData).name
            (adapter as SireDataAdapter).displaySelection(index)

            // Branches by exact match against the localized entry names; any other row is taken as
            // the selection.
            when {

                // Quick-pick.
                selected == pcc.getString(R.string.sire_quick_pick) -> {
                    // The list dialog closes only when quick-pick sires exist; otherwise a toast
                    // is shown and the list stays open.
                    if (setQuickPickSires()) {
                        di.dismiss()
                        displayQuickPickSiresDialog(context)
                    }
                    else {
                        Toast.makeText(pcc, pcc.getString(R.string.no_quick_sire), Toast.LENGTH_SHORT).show()
                    }
                }

                // They've chosen to enter a new sire id.
                selected == pcc.getString(R.string.sire_other) -> {
                    // Clears any value picked earlier so the button checks see only what is typed.
                    mSelectedValue = ""
                    displayEnterSireIdDialog(context)
                    di.dismiss() // Hide the prior dialog.
                }

                else -> handleSelection(selected)
            }
        })
    }

    private fun displayEnterSireIdDialog(context: Context) {
        // Replaces the map entry with the full index, which the following line reads.
        setAllSiresList()
        val sireAdapter = sireAdapter
        val builder = AlertDialog.Builder(context)
        val input = CustomAutoCompleteTextView(context)
        // Suggestions appear after one typed character.
        input.threshold = 1
        input.setOnClickListener {
            input.showDropDown()
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs on every edit, so the button checks always see the current text after
                // formatSelection.
                handleSelection(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {}
        })
        val listener = object : OnSireClickedListener {
            override fun onSireSelected(sireSelected: String?) {
                // Setting the text fires the TextWatcher, which updates mSelectedValue.
                input.setText(sireSelected)
                input.dismissDropDown()
            }
        }
        if (sireAdapter is AllSiresPickerAdapterHolder) {
            val holder = sireAdapter
            input.setAdapter(holder.sireListAdapter)
            holder.sireListAdapter.setOnItemClickListener(listener)
        }
        else {
            // When no all-sires holder is stored, plain strings from sireList are offered instead.
            input.setAdapter(ArrayAdapter(pcc, R.layout.simple_dropdown_item_1line, ArrayList(pcc.herd.overhead.sireList.toList())))
        }

        builder.setTitle(pcc.getString(R.string.sire_other_title))
        builder.setView(input)
        configureButtonsAndShow(builder)
    }

    private val adapter: BaseAdapter?
        get() = sireAdapter?.sireListAdapter

    /**
     * Returns null when no holder has been stored for the current herd.
     */
    private val sireAdapter: SirePickerAdapterHolder?
        get() = mAdapterMap[pcc.herd.herdId]

    /**
     * Adds a button only for each action that is set; the DialogUtils call used depends on whether
     * the quick-pick custom view is showing.
     */
    private fun configureButtonsAndShow(builder: AlertDialog.Builder) {
        if (negativeAction != null) {
            builder.setPositiveButton(negativeAction!!.text, buttonsListener)
        }

        if (positiveAction != null) {
            builder.setNegativeButton(positiveAction!!.text, buttonsListener)
        }

        if (neutralAction != null) {
            builder.setNeutralButton(neutralAction!!.text, buttonsListener)
        }

        if (sireAdapter is QuickPickSirePickerAdapterHolder) {
            DialogUtils.configureCustomDialogOptionsButtonAndShow(builder)
        }
        else {
            DialogUtils.configureOptionsButtonAndShow(builder)
        }
    }

    /**
     * Creates the listener on first use and returns that same instance on every later call.
     */
    private val buttonsListener: DialogInterface.OnClickListener
        get() {
            if (mButtonsListener == null) {
                mButtonsListener = DialogInterface.OnClickListener { di, which ->
                    when (which) {

                        // Ok button clicked.
                        AlertDialog.BUTTON_NEGATIVE -> {

                            // OK reports actionType -1 and More reports -3. The picker itself is
                            // passed with onSireNotFound, so the listener can call
                            // displaySireDoesNotExistWarning on it.
                            if (doesSireExist()) {
                                listener.onSirePicked(mSelectedValue, -1)
                            }
                            else {
                                listener.onSireNotFound(mSelectedValue, -1, this)
                            }
                        }

                        // More button clicked.
                        AlertDialog.BUTTON_NEUTRAL -> {
                            if (doesSireExist()) {
                                listener.onSirePicked(mSelectedValue, -3)
                            }
                            else {
                                listener.onSireNotFound(mSelectedValue, -3, this)
                            }
                        }

                        // Cancel button clicked. Abort action.
                        // Also covers BUTTON_POSITIVE.
                        else -> {
                            listener.onCancel()
                            // Only the cancel branch dismisses the dialog explicitly.
                            di.dismiss()
                        }
                    }
                }
            }

            return mButtonsListener!!
        }

    /**
     * Matches are exact and case-sensitive against sireList, quickPickSires and extraSires; an
     * empty value always counts as existing.
     */
    private fun doesSireExist(): Boolean {
        val overhead = pcc.herd.overhead

        return mSelectedValue.isEmpty() ||
                (overhead.sireList != null && overhead.sireList.contains(mSelectedValue)) ||
                (overhead.quickPickSires != null && overhead.quickPickSires.contains(mSelectedValue)) ||
                mSelectedValue in extraSires
    }

    data class PickerAction(val text: String)

    interface OnSirePickListener {
        fun onSirePicked(sire: String, actionType: Int)
        fun onSireNotFound(sire: String, actionType: Int, picker: SirePicker)
        fun onCancel()
    }
}

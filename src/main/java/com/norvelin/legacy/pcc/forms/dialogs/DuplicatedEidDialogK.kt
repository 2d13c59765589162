/*
 * Shows a dialog that lists duplicated RFIDs, each with the cow text mapped to it. The dialog
 * reads a HashMap<Long, String> from the first launch argument and turns each entry into a header
 * and data pair for DuplicatedEidAdapter. The acknowledge button passes true to finish.
 */
package com.norvelin.legacy.pcc.forms.dialogs

import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvelin.legacy.mvc.DialogView
import com.norvelin.legacy.pcc.PCC
import com.norvelin.legacy.pcc.R
import com.norvelin.legacy.pcc.forms.ui.DuplicatedEidAdapter
import com.norvelin.legacy.pcc.forms.ui.ItemData

class DuplicatedEidDialogK : DialogView() {

    private lateinit var recyclerView: RecyclerView;
    private lateinit var duplicatedEidAdapter: DuplicatedEidAdapter;
    private lateinit var duplicateEidData: HashMap<Long, String>;

    override fun onCreateActivity(savedInstanceState: Bundle?) {

        setTheme((application as PCC).dialogTheme)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_duplicated_eid)

        // This unchecked cast requires args[0] to be a HashMap<Long, String>; any other type
        // throws ClassCastException.
        duplicateEidData = args[0] as HashMap<Long, String>

        recyclerView = findViewById(R.id.dialogRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        duplicatedEidAdapter = DuplicatedEidAdapter()
        recyclerView.adapter = duplicatedEidAdapter

        val items = mutableListOf<ItemData>()
        // Rows follow the HashMap's iteration order, which is not sorted. For example, key 982
        // mapped to "14, 27" gives the header "RFID: 982" and the data "<cows string>: 14, 27".
        for (rfid in duplicateEidData.keys) {
            val header = "RFID: $rfid"
            val data = getString(R.string.cows) + ": " + duplicateEidData[rfid]
            items.add(ItemData(header, data))
        }
        duplicatedEidAdapter.setData(items)

        // The safe call means that if the layout has no such view, no listener is attached.
        findViewById<View>(R.id.buttonDuplicatedAck)?.setOnClickListener {
            finish(true)
        }
    }

}

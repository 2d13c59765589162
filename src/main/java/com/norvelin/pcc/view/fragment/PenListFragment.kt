package com.norvelin.pcc.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.norvelin.pcc.R
import com.norvelin.pcc.view.adapter.PenListAdapter
import com.norvelin.pcc.viewmodel.ListFragmentsSharedViewModel

/**
 * Bundle keys; changing a value loses any state saved under the old key.
 */
private const val STATE_SELECTED_PEN = "state-pen"
private const val STATE_ENABLE_AUTOMATIC_PEN = "state-automatic-pen-setting"

const val ID = 100

/**
 * The pens tab: lists the shared model's pens and highlights the selected one. A tap is passed on
 * to the host activity, which must implement [PenListAdapter.PenActionListener].
 */
class PenListFragment : PageFragment(), PenListAdapter.PenActionListener {
    private val mAdapter = PenListAdapter(this)

    companion object {
        fun getInstance() = PenListFragment()
    }

    /**
     * Only moves the highlight; the activity is not told.
     */
    var selectedPen: Int = -1
        set(value) {
            field = value
            mAdapter.setSelectedPen(value)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        savedInstanceState?.run { selectedPen = getInt(STATE_SELECTED_PEN, selectedPen) }

        with(view.findViewById<RecyclerView>(com.norvelin.legacy.pcc.R.id.recyclerView)) {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        // Scoped to the activity, so the pens and the current pen are the ones the activity set.
        val sharedViewModel = ViewModelProvider(requireActivity())[ListFragmentsSharedViewModel::class.java]
        sharedViewModel.penListModel.observe(viewLifecycleOwner, Observer { mAdapter.setModel(it) })
        sharedViewModel.currentPen.observe(viewLifecycleOwner, Observer { selectedPen = it })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_SELECTED_PEN, selectedPen)
    }

    override fun onPenSelected(penId: Int) {
        (activity as PenListAdapter.PenActionListener).onPenSelected(penId)
    }
}

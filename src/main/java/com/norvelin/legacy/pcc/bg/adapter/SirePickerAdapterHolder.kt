/*
 * Pairs a list of sire items with the adapter built over it, so callers can handle the three
 * picker kinds through sireListAdapter and itemList. Each subclass builds its adapter from the
 * same list it exposes as itemList.
 */
package com.norvelin.legacy.pcc.bg.adapter

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.BaseAdapter
import com.norvelin.legacy.pcc.bg.dto.SireData

sealed class SirePickerAdapterHolder {
    abstract val sireListAdapter: BaseAdapter
    abstract val itemList: List<Any>

    /**
     * Uses the radio-button adapter and forwards a click listener to it.
     */
    class QuickPickSirePickerAdapterHolder(val context: Context, override val itemList: ArrayList<SirePickerModel>) :
        SirePickerAdapterHolder() {
        override val sireListAdapter: SirePickerAdapter = SirePickerAdapter(context, itemList)

        fun setOnItemClickListener(onSireClickedListener: OnSireClickedListener) {
            sireListAdapter.setOnItemClickListener(onSireClickedListener)
        }
    }

    class SiresPickerAdapterHolder(val context: Context, override val itemList: ArrayList<SireData>) :
        SirePickerAdapterHolder() {
        /**
         * Built on the first read of sireListAdapter; later reads return the same instance.
         */
        private val adapter: SireDataAdapter by lazy {
            SireDataAdapter(context, itemList)
        }

        override val sireListAdapter: ArrayAdapter<SireData>
            get() = adapter
    }

    /**
     * Uses the base adapter, whose radio buttons stay hidden. A listener can be set through
     * sireListAdapter.
     */
    class AllSiresPickerAdapterHolder(val context: Context, override val itemList: ArrayList<SirePickerModel>) :
        SirePickerAdapterHolder() {
        override val sireListAdapter: BaseSireAdapter = BaseSireAdapter(context, itemList)
    }


}

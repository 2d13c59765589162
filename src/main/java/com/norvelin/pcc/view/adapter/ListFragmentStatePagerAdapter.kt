/*
 * Keeps an ordered list of pages, each supplying a fragment and a title, for a
 * FragmentStatePagerAdapter. setPages replaces the whole list and refreshes the pager. setSelected
 * records the chosen index and tells that page's fragment it was selected.
 */
package com.norvelin.pcc.view.adapter

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.norvelin.pcc.model.ListModel

class ListFragmentStatePagerAdapter(val context: Context, fragmentManager: FragmentManager)
    : FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Starts at 0 and is not reset when setPages replaces the list.
     */
    private var mSelected : Int = 0
    private val pages = ArrayList<ListModel.Page>()

    override fun getItem(position: Int) = pages[position].fragment

    override fun getCount() = pages.size

    override fun getPageTitle(position: Int): CharSequence {
        val page = pages[position]
        // The page's count is passed as the format argument of its titleSource string resource.
        return context.getString(page.titleSource, page.count)
    }

    fun setPages(newPages: List<ListModel.Page>) {
        pages.clear()
        pages.addAll(newPages)
        notifyDataSetChanged()
    }

    fun setSelected(position: Int) {
        mSelected = position
        // The position must be a valid index into the current pages.
        pages[position].fragment.onPageSelected()
    }

    fun getSelected(): Int {
        return mSelected
    }
}

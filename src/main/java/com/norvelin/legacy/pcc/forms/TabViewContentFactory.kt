/*
 * Returns the same prebuilt view as the content for every tab, whatever its tag.
 */
package com.norvelin.legacy.pcc.forms

import android.view.View
import android.widget.TabHost

class TabViewContentFactory(private val tabView: View) : TabHost.TabContentFactory {
	override fun createTabContent(tag: String): View {
		return tabView

	}
}

/*
 * Forwards any click to the given card by running that card's own click handling.
 */
package com.norvelin.legacy.pcc.forms

import android.view.View

import androidx.cardview.widget.CardView

class CollapsedViewClickListener2(private val collapsedView: CardView) : View.OnClickListener {

	override fun onClick(v: View?) {
		collapsedView.callOnClick()
	}
}

/*
 * String array adapter whose closed display reuses the drop-down row view, so the selected item
 * looks the same as a row in the open list.
 */
package com.norvelin.legacy.pcc.forms

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

class TechArrayAdapter(private val workflow: VetEnterFormFastWorkflow, private val techArray: Array<String>, context: Context, resource: Int, objects: Array<String>) : ArrayAdapter<String>(context, resource, objects){


	override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
		return getDropDownView(position, convertView, parent)
	}
}

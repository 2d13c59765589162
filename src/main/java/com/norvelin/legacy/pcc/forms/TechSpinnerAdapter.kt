package com.norvelin.legacy.pcc.forms

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.norvelin.legacy.pcc.PCC

/**
 * The tech choices of a vet entry row. Closed and open rows both use the drop-down layout, and
 * the text takes the fast workflow's colour for the saved theme.
 */
class TechSpinnerAdapter(
    context: Context,
    private val techs: Array<String?>,
    private val activity: Activity,
    resource: Int,
    objects: Array<String?>
) : ArrayAdapter<String>(context, resource, objects) {

    override fun getCount(): Int = techs.size

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        getDropDownView(position, convertView, parent)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getDropDownView(position, convertView, parent)
        if (view is TextView) {
            view.setTextColor((activity.application as PCC).fastFlowVetTextColor)
        }
        return view
    }
}

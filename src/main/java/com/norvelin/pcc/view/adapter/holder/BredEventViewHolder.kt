/*
 * Wraps a row view and adds no binding logic of its own.
 */
package com.norvelin.pcc.view.adapter.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BredEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

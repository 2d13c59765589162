/*
 * Binds a completed cow's row. The row shows the cow's name, the time and input-method icon of its
 * latest mark, theme-resolved tints on the action icons, and a modify action that appears only
 * when canRedo is true. Pending events from every mark are inflated into an events container, but
 * only when the layout has one. onBind is the entry point, and it calls loadMarks and
 * getScanMethodIcon. Every row reused from the recycler is reset or overwritten, so no state
 * carries over from the cow it showed before.
 */
package com.norvelin.pcc.view.adapter.holder

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.norvelin.legacy.pcc.MarkType
import com.norvelin.legacy.pcc.R
import com.norvelin.legacy.pcc.model.Mark
import com.norvelin.pcc.model.ListModel
import java.text.SimpleDateFormat
import java.util.Locale

class DoneCowViewHolder(itemView: View) : TodoViewHolder(itemView) {
    fun onBind(listCow: ListModel.ListCow, canRedo: Boolean) {
        // Formats as 24-hour hours and minutes in the device locale, so a mark at 2:05 pm shows as
        // 14:05.
        val formatter = SimpleDateFormat("HH:mm", Locale.getDefault())

        itemView.findViewById<AppCompatTextView>(R.id.cowIdTextView).text =
            listCow.name

        // With no marks, the time, icon, modify action and pending events are cleared. Tints keep
        // whatever the view had before.
        if (listCow.marks.isNotEmpty()) {
            // Only the newest mark sets the time and icon.
            listCow.marks.last().apply {
                itemView.findViewById<TextView>(R.id.scanTimeTextView).text =
                    formatter.format(this.date)
                itemView.findViewById<ImageView>(R.id.scanMethodView)
                    .setImageDrawable(getScanMethodIcon(this.markType.code))
                val typedValue = TypedValue()
                // resolveRefs is true, so resourceId holds the colour resource that the theme
                // attribute points to, and getColor reads that resource.
                itemView.context.theme.resolveAttribute(com.norvelin.pcc.R.attr.colorTextSecondary, typedValue, true)
                val colorTextSecondary = ContextCompat.getColor(itemView.context, typedValue.resourceId)
                val navTypedValue = TypedValue()
                itemView.context.theme.resolveAttribute(com.norvelin.pcc.R.attr.colorBottomNavigationItem, navTypedValue, true)
                val colorIconTintNav = ContextCompat.getColor(itemView.context, navTypedValue.resourceId)
                ImageViewCompat.setImageTintList(
                    itemView.findViewById(R.id.scanMethodView),
                    ColorStateList.valueOf(colorTextSecondary)
                )
                ImageViewCompat.setImageTintList(
                    itemView.findViewById(R.id.actionErase),
                    ColorStateList.valueOf(colorIconTintNav)
                )

                // The modify action is tinted and shown only when a redo is allowed, and otherwise
                // it is hidden without taking up space.
                itemView.findViewById<ImageView>(R.id.actionModify).run {
                    if (canRedo) {
                        ImageViewCompat.setImageTintList(
                            this,
                            ColorStateList.valueOf(colorIconTintNav)
                        )
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }

                // The first TypedValue is reused here, because its earlier result has already been
                // turned into colorTextSecondary.
                itemView.context.theme.resolveAttribute(com.norvelin.pcc.R.attr.colorTextPrimary, typedValue, true)
                val colorIconTintText = ContextCompat.getColor(itemView.context, typedValue.resourceId)
                ImageViewCompat.setImageTintList(
                    itemView.findViewById(R.id.itemsButton),
                    ColorStateList.valueOf(colorIconTintText)
                )

                // Only layouts that contain the events container show the pending events
                if (itemView.findViewById<LinearLayoutCompat>(R.id.eventsContainer) != null) {
                    // Every mark is passed on, not only the latest one, so pending events from
                    // older marks show as well.
                    loadMarks(listCow.marks)
                }
            }
        } else {
            // These views are cleared because a recycled row could still hold the previous cow's
            // time and icon.
            itemView.findViewById<TextView>(R.id.scanTimeTextView).text = ""
            itemView.findViewById<ImageView>(R.id.scanMethodView).setImageDrawable(null)
            itemView.findViewById<ImageView>(R.id.actionModify).visibility = View.GONE
            // The safe call covers layouts that have no events container.
            itemView.findViewById<LinearLayoutCompat>(R.id.eventsContainer)?.apply {
                removeAllViews()
                visibility = View.GONE
            }
        }
        // Items are loaded in both branches, whether or not the cow has marks.
        loadItems(listCow.items)
    }


    private fun loadMarks(items: List<Mark>) {
        if (items.isNotEmpty()) {
            itemView.findViewById<LinearLayoutCompat>(R.id.eventsContainer).apply {
                visibility = View.VISIBLE
            }
            // Old event views are removed first, so a recycled row does not pile up events; for
            // example, two marks with one and two pending events leave exactly three views.
            itemView.findViewById<LinearLayoutCompat>(R.id.eventsContainer).removeAllViews()

            for (mark in items) {
                for (event in mark.pendingEvents) {
                    // attachToRoot is false, so the container's layout params are applied and the
                    // view is then added by hand.
                    val view = LayoutInflater.from(itemView.context).inflate(
                        com.norvelin.pcc.R.layout.holder_done_event,
                        itemView.findViewById(R.id.eventsContainer),
                        false
                    )
                    // A null name or remark is shown as blank text.
                    view.findViewById<TextView>(R.id.eventName).text = event.name ?: ""
                    view.findViewById<TextView>(R.id.eventRemark).text = event.remark ?: ""
                    itemView.findViewById<LinearLayoutCompat>(R.id.eventsContainer).addView(view)
                }
            }

        } else {
            itemView.findViewById<LinearLayoutCompat>(R.id.itemContainer).visibility = View.GONE
        }
    }

    /**
     * Maps a mark type code to its icon, and any unknown code returns null, which clears the
     * image.
     */
    private fun getScanMethodIcon(code: String): Drawable? {
        return when (code) {
            MarkType.SCAN.code -> {
                ContextCompat.getDrawable(itemView.context, com.norvelin.pcc.R.drawable.vector_scan)
            }
            MarkType.TAP.code -> {
                ContextCompat.getDrawable(itemView.context, com.norvelin.pcc.R.drawable.vector_tap)
            }
            MarkType.VOICE.code -> {
                ContextCompat.getDrawable(itemView.context, com.norvelin.pcc.R.drawable.vector_speak)
            }
            else -> {
                null
            }
        }
    }

}

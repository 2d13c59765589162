/*
 * Builds a card-like view with a drawable background, an icon and three stacked white text lines:
 * title, subtitle and action message. All children are created in init and added to an inner
 * ConstraintLayout, positioned by one ConstraintSet, and that layout is then added to fill this
 * RelativeLayout. Only the subtitle view is kept as a field, so setSubtitle is the one way to
 * change text after construction.
 */
package com.norvelin.legacy.pcc.forms.panels.home

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat

class NoticeWidget(
    context: Context,
    background: @NoticeBackground Int,
    noticeIcon: @NoticeIcon Int,
    title: String = "",
    subtitle: String = "",
    actionMessage: String = "",
) : RelativeLayout(context) {
    /**
     * Assigned in init, so it is always set once the constructor returns.
     */
    private lateinit var subtitleTextView: TextView

    /**
     * Replaces the second text line; title and action text cannot be changed after init.
     */
    fun setSubtitle(version: String) {
        subtitleTextView.text = version
    }

    init {
        // The Int parameter shadows the View property, so this.background is the view's drawable
        // and background is the resource ID; an ID that is not a drawable makes getDrawable throw.
        this.background = ResourcesCompat.getDrawable(context.resources, background, context.theme)
        val constraintLayout = ConstraintLayout(context).apply {
            id = generateViewId()
        }

        val imageView = ImageView(context).apply {
            id = generateViewId()
            setImageDrawable(
                ResourcesCompat.getDrawable(
                    context.resources,
                    noticeIcon,
                    context.theme
                )
            )
        }
        constraintLayout.addView(
            imageView,
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                // FIT_XY stretches the icon drawable to fill the view bounds, ignoring its aspect
                // ratio.
                imageView.scaleType = ImageView.ScaleType.FIT_XY
            }
        )

        val newTitleTextView = TextView(context).apply {
            id = generateViewId()
            setTextColor(Color.WHITE)
            gravity = Gravity.START
            textSize = 20F
            text = title
        }
        constraintLayout.addView(newTitleTextView)

        subtitleTextView = TextView(context).apply {
            id = generateViewId()
            setTextColor(Color.WHITE)
            gravity = Gravity.START
            textSize = 18F
            text = subtitle
        }
        constraintLayout.addView(subtitleTextView)

        val actionTextView = TextView(context).apply {
            id = generateViewId()
            setTextColor(Color.WHITE)
            gravity = Gravity.START
            textSize = 14F
            text = actionMessage
        }
        constraintLayout.addView(actionTextView)

        // clone copies the layout state of the children present now, so every child must be added
        // with its generated ID before this point.
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)

        // Pins the icon to the top-end corner, ICON_MARGIN in from the end edge.
        constraintSet.connect(
            imageView.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END,
            ICON_MARGIN
        )
        constraintSet.connect(
            imageView.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )

        // MATCH_CONSTRAINT makes the title span from parent start to TEXT_MARGIN before the icon,
        // so long text wraps instead of running under the icon.
        constraintSet.constrainWidth(newTitleTextView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.connect(
            newTitleTextView.id,
            ConstraintSet.END,
            imageView.id,
            ConstraintSet.START,
            TEXT_MARGIN
        )
        constraintSet.connect(
            newTitleTextView.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        constraintSet.connect(
            newTitleTextView.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP
        )

        constraintSet.constrainWidth(subtitleTextView.id, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.connect(
            subtitleTextView.id,
            ConstraintSet.END,
            imageView.id,
            ConstraintSet.START,
            TEXT_MARGIN
        )
        constraintSet.connect(
            subtitleTextView.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        // Stacks the subtitle TEXT_TOP_MARGIN below the title's bottom.
        constraintSet.connect(
            subtitleTextView.id,
            ConstraintSet.TOP,
            newTitleTextView.id,
            ConstraintSet.BOTTOM,
            TEXT_TOP_MARGIN
        )

        constraintSet.constrainWidth(actionTextView.id, ConstraintSet.MATCH_CONSTRAINT)
        // The margin is taken from the subtitle's end, so the action text ends 20 further in: 20
        // before the subtitle end, 40 before the icon's start.
        constraintSet.connect(
            actionTextView.id,
            ConstraintSet.END,
            subtitleTextView.id,
            ConstraintSet.END,
            TEXT_MARGIN
        )
        constraintSet.connect(
            actionTextView.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        // Stacks the action text TEXT_TOP_MARGIN below the subtitle.
        constraintSet.connect(
            actionTextView.id,
            ConstraintSet.TOP,
            subtitleTextView.id,
            ConstraintSet.BOTTOM,
            TEXT_TOP_MARGIN
        )

        // Writes the collected constraints onto the children; nothing is positioned until this
        // runs.
        constraintSet.applyTo(constraintLayout)
        addView(
            constraintLayout,
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            )
        )
    }

    companion object {
        /**
         * ConstraintSet margins are raw pixels, so these spacings look smaller on denser screens.
         */
        private const val ICON_MARGIN = 5
        private const val TEXT_MARGIN = 20
        private const val TEXT_TOP_MARGIN = 12
    }
}

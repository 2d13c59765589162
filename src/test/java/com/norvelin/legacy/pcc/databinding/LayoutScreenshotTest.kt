/*
 * Inflates three layouts in a themed Robolectric activity with native graphics, one each from an
 * activity, a dialog and a list holder. For each, leaves() collects the visible non-container
 * views, and empty texts with an id are given their id name. The root is then measured, laid out,
 * drawn onto a white bitmap and saved as a PNG. Last, every id'd leaf must have a non-empty
 * visible rectangle, and the bitmap must hold more than one colour.
 */
package com.norvelin.legacy.pcc.databinding

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.norvelin.legacy.pcc.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LayoutScreenshotTest {

    /**
     * An activity screen, a dialog and a list holder, drawn 480 px wide with their texts filled
     * (pictures in target/screenshots): every visible view with an id that is not a container gets
     * an area on the screen, and the picture is not blank.
     */
    @Test
    fun aScreenOfEachKindShowsItsViews() {
        // setTheme is called before create(), so the theme is in place when the activity is
        // created and when its inflater resolves theme attributes.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.norvelin.pcc.R.style.VAS_APPCompat_LightTheme)
        val activity = controller.create().get()
        val out = File("target/screenshots").apply { mkdirs() }
        for ((layout, fullScreen) in listOf(R.layout.activity_eula to true, R.layout.dialog_undo_cow to false,
                R.layout.holder_done_cow to false)) {
            val name = activity.resources.getResourceEntryName(layout)
            val root = activity.layoutInflater.inflate(layout, null, false)
            // Empty texts get their view's name, as the code would fill them.
            leaves(root).filter { it is TextView && it.text.isEmpty() && it.id != View.NO_ID }
                .forEach { (it as TextView).text = activity.resources.getResourceEntryName(it.id) }
            // With EXACTLY, activity_eula is forced to 480 by 800. With AT_MOST, a dialog whose
            // content needs 300 px stays 300 high, but is never more than 800.
            root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(800, if (fullScreen) MeasureSpec.EXACTLY else MeasureSpec.AT_MOST))
            // Layout gives the root its width and height. Without it both stay 0, and createBitmap
            // throws on a zero size.
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
            val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            shot.eraseColor(0xFFFFFFFF.toInt())
            root.draw(Canvas(shot))
            out.resolve("$name.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }

            // Only visible leaves with an id are checked, so unnamed or hidden views never fail
            // the test.
            for (view in leaves(root).filter { it.id != View.NO_ID }) {
                val area = Rect()
                // getGlobalVisibleRect returns false when the view is clipped away entirely. A
                // zero-size view yields an empty rectangle. The message names the failing view by
                // its id.
                assertTrue("$name: ${activity.resources.getResourceEntryName(view.id)}",
                    view.getGlobalVisibleRect(area) && !area.isEmpty)
            }
            val pixels = IntArray(shot.width * shot.height).also { shot.getPixels(it, 0, shot.width, 0, 0, shot.width, shot.height) }
            // More than one distinct pixel value means something other than the white fill was
            // drawn.
            assertTrue(name, pixels.distinct().size > 1)
        }
    }

    /**
     * An invisible or gone view drops its whole subtree. A group contributes only its children's
     * leaves, so an empty group adds nothing.
     */
    private fun leaves(view: View): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { leaves(view.getChildAt(it)) }
        else -> listOf(view)
    }
}

package com.norvelin

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norvelin.inappupdates.startManifestProviders
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command: launches the app as Android would, with Robolectric as the host, and does the
 * host's part and no more: the Application (robolectric.properties), the manifest's providers, the app's services
 * when an activity binds them, each activity the app starts. Prints the texts the last screen shows and writes its picture to
 * target/screen.png. Properties: component (an activity to launch instead of the launcher), extras
 * ("name=text;name:int=5;name:long=5;name:bool=true"), grant=true (the user grants every permission asked and
 * all-files access), click (view id names the user taps in turn).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartApp {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.setExternalStorageState(ShadowEnvironment.addExternalDir("emulated"), Environment.MEDIA_MOUNTED)
        startManifestProviders(app)
        System.setProperty("robolectric.bindRealServices", "true")
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        if (System.getProperty("grant") == "true") {
            shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, 4096).requestedPermissions)
        }
        val component = System.getProperty("component").orEmpty()
        val intent = if (component.isEmpty()) app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        else Intent().setClassName(app, component).putExtras(System.getProperty("extras").orEmpty())
        var screen = follow(launch(intent))
        for (id in System.getProperty("click").orEmpty().split(',').filter { it.isNotBlank() }) {
            screen.findViewById<View>(app.resources.getIdentifier(id.trim(), "id", app.packageName))!!.performClick()
            screen = follow(screen)
        }
        println("Screen: " + screen.javaClass.name)
        texts(screen.window.decorView).forEach { println("  $it") }
        shoot(screen.window.decorView, File("target/screen.png"))
    }

    private fun Intent.putExtras(spec: String): Intent {
        for (pair in spec.split(';').filter { it.contains('=') }) {
            val (key, value) = pair.split('=', limit = 2)
            when (key.substringAfter(':', "")) {
                "int" -> putExtra(key.substringBefore(':'), value.toInt())
                "long" -> putExtra(key.substringBefore(':'), value.toLong())
                "bool" -> putExtra(key.substringBefore(':'), value.toBoolean())
                else -> putExtra(key, value)
            }
        }
        return this
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the main looper and opens each activity the app starts, as the host does; returns the one in front. */
    private fun follow(from: Activity): Activity {
        var current = from
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity ?: return current
            if (next.component?.packageName != app.packageName && next.resolveActivity(app.packageManager)?.packageName != app.packageName) {
                println("Started outside the app: $next")
                continue
            }
            next.component = next.component ?: next.resolveActivity(app.packageManager)
            current = launch(next)
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun shoot(view: View, file: File) {
        val width = view.width.coerceAtLeast(360)
        val height = view.height.coerceAtLeast(640)
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: ${file.path}")
    }
}

package com.norvelin.legacy.pcc.databinding

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BindingsInflateTest {

    /**
     * Every binding class in the build inflates its layout and finds each of its views: bind()
     * throws when a view is missing and a cast fails when a view has the wrong type. Fragments
     * named in layouts are replaced by empty ones, since only the views are checked here.
     */
    @Test
    fun everyBindingInflatesItsLayout() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(com.norvelin.pcc.R.style.VAS_APPCompat_LightTheme)
        val activity = controller.create().get()
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = Fragment()
        }
        val names = javaClass.classLoader!!.getResources("com/norvelin/legacy/pcc/databinding").toList()
            .flatMap { File(it.toURI()).list()!!.toList() }
            .filter { it.endsWith("Binding.class") }.map { it.removeSuffix(".class") }.distinct().sorted()
        assertTrue(names.size > 80)
        val failures = names.mapNotNull { name ->
            try {
                val inflate = Class.forName("${javaClass.`package`!!.name}.$name")
                    .getMethod("inflate", LayoutInflater::class.java)
                assertNotNull(name, (inflate.invoke(null, activity.layoutInflater) as ViewBinding).root)
                null
            } catch (e: Throwable) {
                "$name: ${(e.cause ?: e)}"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}

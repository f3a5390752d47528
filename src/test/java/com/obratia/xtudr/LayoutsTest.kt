/*
 * Inflates every layout in the resources and fails once, listing all errors. Generated binding
 * classes are found as class files on the test classpath, and each one's static inflate is called
 * by reflection; the layout names they cover are remembered, and every other XML file in the
 * source layout folder is inflated directly by its R.layout id.
 */
package com.obratia.xtudr

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppTestRunner::class)
class LayoutsTest {
    /** Every layout of res/ inflates: through its binding class where one binds it (so a missing or mistyped view fails), else directly. */
    @Test
    fun everyLayoutInflates() {
        // An activity's inflater, as the screens use, so fragment containers can add their fragment.
        val context = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        val inflater = context.layoutInflater
        val parent = FrameLayout(context)
        // Nested classes have '$' in their file names and are skipped, so only top-level binding
        // classes are loaded.
        val bindings = File(javaClass.getResource("/com/obratia/xtudr/databinding")!!.toURI()).list()!!
            .filter { !it.contains('$') }.map { Class.forName("com.obratia.xtudr.databinding." + it.removeSuffix(".class")) }
        val bound = mutableSetOf<String>()
        val failures = mutableListOf<String>()
        for (binding in bindings) {
            // Rebuilds the layout name from the class name: ActivityChatRoomBinding loses its
            // suffix to become ActivityChatRoom, gains an underscore before each capital that
            // follows a lowercase letter or digit, and is lowercased to activity_chat_room.
            val layout = binding.simpleName.removeSuffix("Binding").replace(Regex("(?<=[a-z0-9])([A-Z])"), "_$1").lowercase()
            bound += layout
            try {
                binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType).invoke(null, inflater, parent, false)
            } catch (e: Exception) {
                // Reflection wraps the inflate error in an InvocationTargetException, so its cause
                // is the useful message.
                failures += "${binding.simpleName}: ${e.cause ?: e}"
            }
        }
        for (name in File("../../src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }) {
            if (name in bound) continue
            try {
                inflater.inflate(R.layout::class.java.getField(name).getInt(null), parent, false)
            } catch (e: Exception) {
                failures += "layout $name: $e"
            }
        }
        // The assertion message is every failure joined, so a single run reports all broken
        // layouts at once.
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }
}

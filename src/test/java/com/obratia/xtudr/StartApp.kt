package com.obratia.xtudr

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * Not a test: the README's start command runs it (`-Dtest=StartApp`). It starts the app as Android
 * would, with the stand-in backend, launches the launcher activity, follows the screens it opens,
 * prints the texts of the screen it lands on and writes its picture to build/app/target/start-screen.png.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        Host.start()
        println("Xtudr started: ${RuntimeEnvironment.getApplication().javaClass.name}")
        val activity = Host.follow(Host.launch(GridActivity::class.java))
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        Host.texts(root).filter { it.isNotBlank() }.forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: build/app/target/start-screen.png")
    }

}

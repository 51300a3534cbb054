/*
 * Starts the app as the system would: it asks the package manager for the manifest's launch
 * intent, loads that activity class by name and builds it with Robolectric. It then waits for the
 * locations to arrive, prints the title, every text on screen and the list row count, and draws
 * the decor view into a PNG. The wait casts the activity to LocationActivity, so it holds only
 * while that is the launcher.
 */
package com.norneno

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.norneno.presentation.feature.locations.activity.LocationActivity
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): opens the launcher activity of the manifest as Android would, against
 * the stand-in backend, prints what the screen shows and saves it as target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start : AppTest() {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<AppCompatActivity>
        // setup() takes the activity through create, start, resume and visible, so the decor view
        // is laid out and has a size before it is drawn below.
        val activity = Robolectric.buildActivity(launcher, Intent(launch)).setup().get()
        // The location choice shows once the server's locations have arrived.
        waitUntil { (activity as LocationActivity).locationResponse != null }

        println("Screen: ${activity.javaClass.simpleName}, title: ${activity.supportActionBar?.title ?: activity.title}")
        texts(activity).forEach { println("  $it") }
        println("List rows: ${rows(activity.window.decorView)}")

        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved target/start-screen.png")
    }

    /**
     * Counts adapter items rather than child views, so rows scrolled off screen count too, and
     * nested groups are summed: lists of 3 and 5 items give 8.
     */
    private fun rows(view: View): Int = when (view) {
        is RecyclerView -> view.adapter?.itemCount ?: 0
        is ViewGroup -> (0 until view.childCount).sumOf { rows(view.getChildAt(it)) }
        else -> 0
    }
}

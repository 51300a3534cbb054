package com.norneno

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.content.Intent
import backend.BackendServer
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.pref.LocationPref
import com.norneno.domain.command.GetLocationCommand
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.data.ws.network.NetworkUtility
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Runs each test against a fresh stand-in backend on 127.0.0.1, with the app (Globals, its Dagger
 * component, commands and Retrofit) pointed at it as the start command does.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    /**
     * Replaced per test, and serveClosed swaps it for another, so stopServer stops whichever is
     * current.
     */
    lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer()
        // The property is set before Retrofit is cleared, so the next Retrofit built uses this
        // server's address.
        System.setProperty("norneno.api.url", server.start())
        NetworkUtility.clearRetrofit()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** Runs the main looper until [condition] holds, while commands answer on their threads. */
    fun waitUntil(condition: () -> Boolean) {
        // A 15 s limit makes a stuck condition fail with "timed out" instead of hanging the run.
        val end = System.currentTimeMillis() + 15000
        while (true) {
            // Idling the main looper delivers results that command threads posted to it.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Checked after the condition, so a condition met at the deadline still passes.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /**
     * Saves the location the server lists at these positions, as the location choice does, so
     * the app starts as after an earlier choice. Branch 1 (the first city) has the full menu.
     */
    fun saveLocation(country: Int = 0, city: Int = 0, district: Int = 0) {
        // Runs the command on this thread; an index outside the server's lists throws.
        val countries = GetLocationCommand(RuntimeEnvironment.getApplication()).execute().countries!!
        LocationPref.country = countries[country]
        LocationPref.city = countries[country].cityList!![city]
        LocationPref.district = LocationPref.city!!.districts!![district]
    }

    /** Opens MainActivity on [section] as LocationActivity does, and waits until its screen is there. */
    fun startMain(section: MenuTypeItem = MenuTypeItem.MENU): MainActivity {
        val context = RuntimeEnvironment.getApplication()
        val intent = Intent(context, MainActivity::class.java).putExtra("EXTRA_TYPE_ITEM", section)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // setup() alone does not show the fragment; it arrives once the looper runs.
        waitUntil { activity.supportFragmentManager.fragments.isNotEmpty() }
        return activity
    }

    /** The texts of the shown TextViews under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        // Hidden subtrees are skipped, so only what a user would see is listed.
        !view.isShown -> emptyList()
        // Blank texts are dropped, so empty labels do not shift the expected lists.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)
}

/** The row types that the list's notifications tell RecyclerView; after each one they must be the rows the list holds. */
class NotifiedRows(private val adapter: RecyclerView.Adapter<*>) : RecyclerView.AdapterDataObserver() {
    /**
     * Row types as the adapter holds them right now.
     */
    private fun held() = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
    /**
     * Snapshot taken at registration; later notifications are replayed onto it.
     */
    private val told = held().toMutableList()
    val faults = mutableListOf<String>()

    /**
     * Replays a notification on told, then compares with held. A mismatch means the notification
     * misdescribed the change.
     */
    private fun check(event: String, apply: () -> Unit) {
        val size = told.size
        apply()
        // Example message: "insert at 3 of 10 rows, 12 held".
        if (told != held()) faults += "$event of $size rows, ${adapter.itemCount} held"
    }

    /**
     * A full change says nothing about which rows moved, so the baseline is simply reset.
     */
    override fun onChanged() { told.clear(); told.addAll(held()) }
    override fun onItemRangeInserted(start: Int, count: Int) = check("insert at $start") {
        if (start > told.size) faults += "insert at $start past the end"
        // A start past the end is recorded as a fault, then clamped, so later events are still
        // checked.
        told.addAll(start.coerceAtMost(told.size), List(count) { adapter.getItemViewType(start + it) })
    }
    override fun onItemRangeRemoved(start: Int, count: Int) = check("remove at $start") {
        if (start + count > told.size) faults += "remove at $start past the end"
        // A removal past the end is clamped after the fault is recorded, so it does not throw.
        repeat(count) { if (start < told.size) told.removeAt(start) }
    }
}

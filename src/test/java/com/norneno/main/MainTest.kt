/*
 * Robolectric tests that drive MainActivity through its real views and check what the user sees
 * and which activities start: left-drawer navigation and the order in which back closes things,
 * the drawer header's call and change-location buttons, chain settings, the deprecated-API
 * message, dynamic shortcuts, and the cache dropped when the version code changes. The private
 * helpers share one pattern: finish the drawer's slide, open the drawer without animation, then
 * look up rows in its RecyclerView by their text. Started activities are taken one at a time from
 * the application shadow's queue, so calls to nextStarted must follow the order in which the app
 * starts activities.
 */
package com.norneno.main

import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Looper
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.norneno.AppTest
import com.norneno.R
import com.norneno.data.dto.ActivityField
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.domain.Globals
import com.norneno.domain.command.GetLocationCommand
import com.norneno.location.dialogButton
import com.norneno.location.dialogMessage
import com.norneno.location.launchLocation
import com.norneno.location.pick
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.menu.fragment.MenuFragment
import com.norneno.presentation.feature.sale.fragment.SalesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

class MainTest : AppTest() {

    /**
     * A getter, so each use reads the current application object.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Each call removes the oldest started intent from the shadow's queue, so two calls in a row
     * return two different starts.
     */
    private fun nextStarted() = shadowOf(context).nextStartedActivity

    /** Runs the frames of the drawer's slide (computeScroll is what each drawn frame calls). */
    private fun settle(main: MainActivity) = repeat(40) {
        // Forty rounds of 50 ms move the main looper 2 seconds forward, with one drawer frame
        // after each step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // computeScroll is what moves the drawer one frame, so the slide only ends once these
        // calls run.
        drawer(main).computeScroll()
    }

    /**
     * main_view is the DrawerLayout that holds the left menu.
     */
    private fun drawer(main: MainActivity) = main.findViewById<DrawerLayout>(R.id.main_view)

    /**
     * The fragment in frame_layout is the current section; the tests check it by its type.
     */
    private fun section(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.frame_layout)

    private fun leftMenu(main: MainActivity): View {
        // Any slide still running is finished first, so it cannot undo the open below.
        settle(main)
        // Opened without animation, so the drawer is fully open at once.
        drawer(main).openDrawer(GravityCompat.START, false)
        // The extra 100 ms lets the RecyclerView lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return main.findViewById<RecyclerView>(R.id.main_left_menu)
    }

    private fun menuRow(main: MainActivity, text: String): View {
        val list = leftMenu(main) as RecyclerView
        // Only rows that are laid out are searched; first throws when no row's texts contain the
        // label.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
    }

    @Test
    fun leftMenuSwitchesSectionsAndBackReturnsToMenu() {
        saveLocation()
        val main = startMain()
        assertEquals("Menu", main.supportActionBar!!.title)
        val list = leftMenu(main) as RecyclerView
        // Only the first six texts are compared, while the adapter reports nine rows in all.
        assertEquals(listOf("Northport, Harbour", "Change location", "Call us", "Menu", "Basket", "Sales"), texts(list).take(6))
        assertEquals(9, list.adapter!!.itemCount)

        menuRow(main, "Sales").performClick()
        waitUntil { section(main) is SalesFragment }
        assertEquals("Sales", main.supportActionBar!!.title)
        // Back closes the open drawer first and stays on the section.
        leftMenu(main)
        main.onBackPressed()
        settle(main)
        assertFalse(drawer(main).isDrawerOpen(GravityCompat.START))
        assertTrue(section(main) is SalesFragment)
        // Then back returns to the menu, where it first closes the menu's search.
        main.onBackPressed()
        waitUntil { section(main) is MenuFragment }
        // Runs the search action as if its toolbar item were tapped.
        main.findViewById<Toolbar>(R.id.main_toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        assertTrue(main.findViewById<View>(R.id.menu_search_group).isShown)
        main.onBackPressed()
        assertFalse(main.findViewById<View>(R.id.menu_search_group).isShown)
        // The search has closed but the activity is still running; only the next back finishes it.
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun headerChangesLocationBackToSectionAndCalls() {
        saveLocation()
        val main = startMain(MenuTypeItem.SALE)
        // The call button sits inside the header row whose texts contain the label.
        menuRow(main, "Call us").findViewById<View>(R.id.left_menu_header_call).performClick()
        val dial = nextStarted()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dial intent carries the number as a tel: URI.
        assertEquals("tel:+4712345601", dial.data.toString())

        menuRow(main, "Change location").findViewById<View>(R.id.left_menu_header_change_location).performClick()
        // Runs the LocationActivity that the change-location button started.
        val location = launchLocation(nextStarted())
        // The choice is shown with the saved location, not passed over.
        assertFalse(location.isFinishing)
        waitUntil { location.locationResponse != null }
        assertEquals("Harbour", location.findViewById<TextView>(R.id.location_district).text.toString())
        pick(location, R.id.location_district, "Old Town")
        location.findViewById<View>(R.id.location_apply).performClick()
        // Presses the dialog button labelled with general_next to confirm the new district.
        dialogButton(context.getString(R.string.general_next))
        val back = nextStarted()
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // The intent back to MainActivity carries the section that was open, so SALE opens again.
        assertEquals(MenuTypeItem.SALE, back.getSerializableExtra(LocationActivity.EXTRA_TYPE_ITEM))
    }

    @Test
    fun settingsOfTheChainAreKept() {
        // Eastfield belongs to chain 3, which sells flowers.
        saveLocation(city = 1)
        startMain()
        // The settings arrive after startMain returns, so the test polls until the accent colour
        // is stored.
        waitUntil { SettingsPref.colorAccent != null }
        assertEquals("D81B60", SettingsPref.colorAccent)
        assertEquals(ActivityField.FLOWERS, SettingsPref.activityField)
    }

    @Test
    fun deprecatedVersionIsReportedToTheUser() {
        val data = Files.createTempDirectory("backend")
        // The default server data is copied so it can be edited without changing the shared files.
        Files.list(Paths.get(BackendServer.DEFAULT_DATA_DIR)).forEach { Files.copy(it, data.resolve(it.fileName)) }
        val application = data.resolve("application.json")
        // Every "4.0.0" in application.json becomes "9.0.0"; the test then expects the
        // deprecated-API message.
        Files.write(application, String(Files.readAllBytes(application)).replace("\"4.0.0\"", "\"9.0.0\"").toByteArray())
        server.stop()
        // The old server is stopped and a new one serves the edited copy; start returns the URL
        // that the app is pointed at.
        server = BackendServer(0, data)
        System.setProperty("norneno.api.url", server.start())
        // The cached Retrofit clients are cleared after the new URL is set.
        NetworkUtility.clearRetrofit()

        saveLocation()
        startMain()
        waitUntil { ShadowDialog.getShownDialogs().any { dialogMessage(it) == context.getString(R.string.error_deprecated_api) } }
    }

    @Test
    fun shortcutsOpenTheirSection() {
        saveLocation()
        startMain()
        val shortcuts = context.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        // Each shortcut id is "id" followed by the MenuTypeItem name, and maps to the label the
        // user sees.
        assertEquals(mapOf("idMENU" to "Menu", "idSALE" to "Sales", "idORDER_HISTORY" to "Order history"),
                shortcuts.associate { it.id to it.shortLabel.toString() })

        // With a location saved, LocationActivity started from the shortcut finishes at once.
        assertTrue(launchLocation(shortcuts.first { it.id == "idSALE" }.intent).isFinishing)
        // The intent it started opens MainActivity, which must show the shortcut's section.
        val sales = Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup().get()
        waitUntil { section(sales) is SalesFragment }
    }

    @Test
    fun changedVersionCodeMigratesOnce() {
        val app = context as Globals
        val current = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
        // The application has already stored its own version code during test startup.
        assertEquals(current, SettingsPref.savedAppVersion)
        // A kept answer of an older version is dropped once, when the version code changes.
        saveLocation()
        val command = GetLocationCommand(app)
        command.saveCache(command.execute())
        // A lower stored version makes the next onCreate see a changed version code.
        SettingsPref.updateVersionApp(current - 1)
        // onCreate is called again by hand to run the startup version check.
        app.onCreate()
        assertNull(command.loadCache())
        assertEquals(current, SettingsPref.savedAppVersion)
        // The answer is saved again; with the stored version now current, the second onCreate
        // keeps it.
        command.saveCache(command.execute())
        app.onCreate()
        assertNotNull(command.loadCache())
    }
}

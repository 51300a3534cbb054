/*
 * Tests the first-run location choice and the ways the app returns to it. pick drives a choice as
 * the system would. The field click starts LocationListActivity for a result, and the test builds
 * that activity from the same intent and may type a search. It then lays the list out at a fixed
 * size so rows exist, clicks the named row and hands the list's result code and intent back to
 * LocationActivity. The tests cover the apply button's district check, the device registration
 * sent to the server and search. They also cover how a saved, vanished or stale location makes
 * MainActivity go back to LocationActivity.
 */
package com.norneno.location

import android.app.Dialog
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.view.View
import android.widget.TextView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.norneno.AppTest
import com.norneno.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.District
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.command.GetFoodItemsCommand
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.locations.activity.LocationListActivity
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.menu.fragment.MenuFragment
import com.norneno.presentation.feature.sale.fragment.SalesFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Opens LocationActivity with [intent] (a plain launch by default). */
fun launchLocation(intent: Intent = Intent(RuntimeEnvironment.getApplication(), LocationActivity::class.java)): LocationActivity =
        Robolectric.buildActivity(LocationActivity::class.java, intent).setup().get()

/**
 * Clicks the field [field] of the location screen, searches [query] in the list it opens, picks
 * the row named [name] and hands the list's result back. Returns the rows the list showed.
 */
fun AppTest.pick(activity: LocationActivity, field: Int, name: String, query: String? = null): List<String> {
    activity.findViewById<View>(field).performClick()
    // A start for a result is recorded both in the for-result queue and in the plain one. Taking
    // it from the plain queue too keeps list launches out of later peekNextStartedActivity checks,
    // such as the one after an incomplete choice.
    val request = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).nextStartedActivity
    val list = Robolectric.buildActivity(LocationListActivity::class.java, request.intent).setup().get()
    // submit is false, so the list filters as it would while typing.
    query?.let { list.findViewById<SearchView>(R.id.location_list_search).setQuery(it, false) }
    val rows = list.findViewById<RecyclerView>(R.id.location_list_view)
    // An exact 1080×1920 layout makes the RecyclerView create its children; without it childCount
    // is 0 and the first() below throws.
    rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    rows.layout(0, 0, 1080, 1920)
    // The texts are taken before the click and returned as the rows the list showed.
    val shown = texts(rows)
    (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text.toString() == name }.performClick()
    shadowOf(activity).receiveResult(request.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
    return shown
}

/** Clicks the button [text] of the latest dialog. */
fun dialogButton(text: String) {
    // Same lookup as in clickDialog, but without idling the main looper afterwards.
    val found = ArrayList<View>()
    ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    found.first { it is TextView && it.text.toString() == text }.performClick()
}

/**
 * Null when the dialog has no custom_dialog_message view.
 */
fun dialogMessage(dialog: Dialog = ShadowDialog.getLatestDialog()): String? =
        dialog.findViewById<TextView>(R.id.custom_dialog_message)?.text?.toString()

class LocationTest : AppTest() {

    private val context get() = RuntimeEnvironment.getApplication()

    private fun nextStarted() = shadowOf(context).nextStartedActivity

    @Test
    fun firstStartChoosesLocationRegistersAndOpensMenu() {
        val activity = launchLocation()
        waitUntil { activity.locationResponse != null }
        pick(activity, R.id.location_country, "Norland")
        pick(activity, R.id.location_city, "Northport")
        // Without a district the choice goes no further.
        activity.findViewById<View>(R.id.location_apply).performClick()
        // Apply without a district only shows this message and starts nothing.
        assertEquals(context.getString(R.string.locations_choose_district), dialogMessage())
        assertNull(shadowOf(context).peekNextStartedActivity())

        pick(activity, R.id.location_district, "Old Town")
        activity.findViewById<View>(R.id.location_apply).performClick()
        dialogButton(context.getString(R.string.general_next))
        waitUntil { shadowOf(context).peekNextStartedActivity() != null }

        assertEquals(listOf("Norland", "Northport", "Old Town"),
                listOf(LocationPref.country?.name, LocationPref.city?.name, LocationPref.district?.name))
        // single() requires exactly one device registration on the server.
        val device = server.registrations.single()
        assertEquals(1, device["branch_id"].asInt)
        assertEquals(FirebaseInstanceId.getInstance().getToken("", ""), device["token"].asString)
        assertEquals(Locale.getDefault().language, device["language"].asString)
        val main = Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup().get()
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.frame_layout) is MenuFragment }
    }

    @Test
    fun locationListIsSearchedByText() {
        val activity = launchLocation()
        waitUntil { activity.locationResponse != null }
        pick(activity, R.id.location_country, "Norland")
        // The filtered row still returns its own city, not the one at its position in the full list.
        assertEquals(listOf("Eastfield"), pick(activity, R.id.location_city, "Eastfield", query = "EAST"))
        assertEquals("Eastfield", activity.findViewById<TextView>(R.id.location_city).text.toString())
        // The district field shows Centre after the city is picked, with no district chosen by the
        // test.
        assertEquals("Centre", activity.findViewById<TextView>(R.id.location_district).text.toString())
    }

    @Test
    fun savedLocationStartsMainAtOnceAndMarksVanishedDistrict() {
        saveLocation()
        GetFoodItemsCommand(context).execute() // an earlier run kept the delivery info and settings
        // District 999 replaces the saved one, so the server's answer for it is an error.
        LocationPref.district = Gson().fromJson("""{"id": 999, "name": "Gone"}""", District::class.java)
        val activity = launchLocation()
        // With a saved location, LocationActivity finishes at once and starts MainActivity on the
        // menu.
        assertTrue(activity.isFinishing)
        val main = nextStarted()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(MenuTypeItem.MENU, main.getSerializableExtra(LocationActivity.EXTRA_TYPE_ITEM))
        // The menu skips the server's error answer for the district; the next resume goes back to the choice.
        val screen = Robolectric.buildActivity(MainActivity::class.java, main).setup()
        val progress = screen.get().findViewById<View>(R.id.menu_progress)
        // Accepts either the force-update flag or a finishing screen, whichever comes first once
        // the progress is hidden.
        waitUntil { !progress.isShown && (SettingsPref.isNeedForceUpdateLocation || screen.get().isFinishing) }
        // The pause and resume run the screen's resume check again, which sends it back to the
        // location choice.
        screen.pause().resume()
        waitUntil { screen.get().isFinishing }
        assertEquals(LocationActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun staleLocationSendsNextScreenBackToChoice() {
        saveLocation()
        // The flag is set before MainActivity starts, so it shows the sales screen, finishes with
        // a toast and starts LocationActivity.
        SettingsPref.setNeedForceUpdateLocation(true)
        val main = startMain(MenuTypeItem.SALE)
        waitUntil { main.isFinishing }
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.frame_layout) is SalesFragment)
        assertEquals(context.getString(R.string.error_old_locations), ShadowToast.getTextOfLatestToast())
        assertEquals(LocationActivity::class.java.name, nextStarted().component!!.className)
    }
}

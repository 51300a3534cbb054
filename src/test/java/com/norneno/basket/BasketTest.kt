/*
 * Drives the basket screen of MainActivity against the test's BackendServer. The top-level helpers
 * put menu items into the basket by setting counts on the activity's cached food item and passing
 * it to addFoodItem, read and click the latest dialog, and restart the server on edited data.
 * BasketTest builds a basket with basket() and then checks row texts, counters, clearing and what
 * the checkout button leads to. The helpers that click idle the main looper, so queued UI work has
 * run before the next assertion. Tests call serveClosed before building the activity, so the app's
 * requests go to the edited server.
 */
package com.norneno.basket

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import backend.BackendServer
import com.norneno.AppTest
import com.norneno.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.main.activity.REQUEST_CODE_PERSONAL_INFO
import com.norneno.presentation.feature.menu.fragment.MenuFragment
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Files

/**
 * Restarts the test's server on a data copy where branch 1 (district 101) never works and takes
 * no pre-orders, so the app finds it closed whatever the hour.
 */
fun AppTest.serveClosed() {
    // Every data file is copied to a fresh temporary directory, so the edits below leave the
    // default data untouched.
    val dir = Files.createTempDirectory("closed-data").toFile()
    File(BackendServer.DEFAULT_DATA_DIR).listFiles()!!.forEach { it.copyTo(File(dir, it.name)) }
    val delivery = File(dir, "delivery.json")
    // A lazy match with DOT_MATCHES_ALL runs from the first "work_time": [ to the first ] that
    // starts a new line indented by eight spaces. replaceFirst edits only that one array and swaps
    // it for seven entries with empty times lists. If the file's layout does not fit this pattern,
    // nothing is replaced.
    delivery.writeText(delivery.readText().replaceFirst(Regex("\"work_time\": \\[.*?\\n        \\]", RegexOption.DOT_MATCHES_ALL),
            "\"work_time\": [" + List(7) { """{"times":[]}""" }.joinToString(",") + "]"))
    val regional = File(dir, "regional_settings.json")
    // Only the first "enable": true in the file is switched off.
    regional.writeText(regional.readText().replaceFirst("\"enable\": true", "\"enable\": false"))
    // The old server is stopped before the new one starts. The URL it returns is set as
    // norneno.api.url, and the cached Retrofit is cleared only after that, so no client built
    // afterwards points at the stopped server.
    server.stop()
    server = BackendServer(0, dir.toPath())
    System.setProperty("norneno.api.url", server.start())
    NetworkUtility.clearRetrofit()
}
/** Puts [count] of the menu's food [name] into the app's basket, with the given modifier counts. */
fun addToBasket(activity: MainActivity, name: String, count: Int, vararg modifiers: Pair<String, Int>) {
    // first throws if the menu has no food with this name, so the menu must already be in
    // foodItemsCache.
    val food = activity.foodItemsCache.foodItems!!.items!!.first { it.name == name }
    // Only modifiers whose name appears in [modifiers] are changed, in every category of the
    // chosen parameter. Others keep whatever count an earlier call left, and listed names that
    // match nothing are ignored.
    food.chosenParameter.categoryModifiers?.flatMap { it.modifiers.orEmpty() }?.forEach { modifier ->
        modifiers.firstOrNull { it.first == modifier.name }?.let { modifier.foodCount = it.second }
    }
    // The count is set on the cached item itself just before that same object goes to addFoodItem.
    food.parameterCount = count
    activity.basket.addFoodItem(food)
}
/** The texts of the latest dialog. */
fun dialogTexts(test: AppTest): List<String> = test.texts(ShadowDialog.getLatestDialog().window!!.decorView)

/** Clicks the latest dialog's button [text]. */
fun clickDialog(text: String) {
    val found = ArrayList<View>()
    // findViewsWithText matches any text that contains [text], ignoring case, so the next line
    // keeps only a TextView whose text is exactly [text]. For example, "OK" would otherwise also
    // match "Book".
    ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT)
    found.first { it is TextView && it.text.toString() == text }.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
/**
 * A tall screen, so every row these tests read is laid out, including the footer after the last
 * line; findViewHolderForAdapterPosition gives null for rows that are not.
 */
@Config(qualifiers = "w400dp-h1600dp")
class BasketTest : AppTest() {

    /**
     * Every line gets the same cheese count, so the default of 0 also clears cheese left on the
     * cached food by earlier calls.
     */
    private fun basket(vararg lines: Pair<String, Int>, cheese: Int = 0): MainActivity {
        saveLocation()
        val activity = startMain(MenuTypeItem.MENU)
        lines.forEach { addToBasket(activity, it.first, it.second, "Cheese" to cheese) }
        activity.setCurrentItem(MenuTypeItem.BASKET)
        waitUntil { activity.findViewById<View>(R.id.basket_recyclerView) != null }
        return activity
    }

    private fun row(activity: Activity, position: Int) =
            activity.findViewById<RecyclerView>(R.id.basket_recyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    private fun checkout(activity: Activity) {
        activity.findViewById<View>(R.id.basket_go_to_personal_info).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun linesChangeClearAndEmpty() {
        val activity = basket("Margherita" to 2, "Lemonade" to 1, cheese = 2)
        val list = activity.findViewById<RecyclerView>(R.id.basket_recyclerView)
        // 238 kr is the line total for two Margherita with two cheese each, so one such pizza
        // costs 119 kr.
        assertEquals(listOf("Margherita", "30 cm, 450 g", "Additions", "1. Cheese * 2", "238 kr", "−", "2", "+"), texts(row(activity, 0)))
        assertEquals(listOf("Lemonade", "0.5 l", "Note for this item:", "not counted towards the minimum order sum",
                "no discount applies", "not counted towards free delivery", "25 kr", "−", "1", "+"), texts(row(activity, 1)))

        row(activity, 0).findViewById<View>(R.id.counter_plus).performClick()
        // Minus on a count of 1 removes the Lemonade line altogether, as the next assertion shows.
        row(activity, 1).findViewById<View>(R.id.counter_minus).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Margherita" to 3), activity.basket.items.map { it.name to it.count })
        // Two rows are the remaining Margherita line and the footer; the footer's 357 kr is 3 ×
        // 119 kr.
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(texts(row(activity, 0)).contains("3"))
        assertTrue(texts(row(activity, 1)).contains("357 kr"))

        shadowOf(activity).clickMenuItem(R.id.action_basket_clear)
        assertTrue(dialogTexts(this).contains("Remove everything from the basket?"))
        clickDialog("OK")
        assertTrue(activity.basket.isEmpty)
        assertTrue(activity.findViewById<View>(R.id.basket_empty_image).isShown)
        assertFalse(list.isShown)
        assertFalse(activity.findViewById<View>(R.id.basket_go_to_personal_info).isShown)

        // The empty-basket picture leads back to the menu.
        activity.findViewById<View>(R.id.basket_empty_image).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.frame_layout) is MenuFragment }
    }

    @Test
    fun checkoutRefusedWhileClosed() {
        serveClosed()
        val activity = basket("Margherita" to 2)
        checkout(activity)
        assertTrue(dialogTexts(this).contains("Sorry, we are closed now."))
        // No started activity means the order form was not opened.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun checkoutBelowMinimumShowsWhatIsMissing() {
        val activity = basket("Margherita" to 1, "Lemonade" to 1)
        checkout(activity)
        // Lemonade is left out of the sum, so the missing amount is measured against the
        // Margherita alone.
        assertTrue(dialogTexts(this).contains("Items Lemonade do not count towards the minimum order sum. Add 61.00 kr more."))
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun deliveryOrPickupCarriedToOrderForm() {
        val activity = basket("Margherita" to 2)
        checkout(activity)
        // The default of true makes this fail if the extra is missing, so delivery mode must be
        // sent explicitly as false.
        assertFalse(shadowOf(activity).nextStartedActivity.getBooleanExtra("EXTRA_PICKUP_MODE", true))

        // Row 1 is the footer, which holds the pickup choice.
        row(activity, 1).findViewById<View>(R.id.basket_footer_pickup).performClick()
        checkout(activity)
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(REQUEST_CODE_PERSONAL_INFO, started.requestCode)
        assertEquals(PersonalInfoActivity::class.java.name, started.intent.component!!.className)
        // Here the default is false, so the extra must be present and true.
        assertTrue(started.intent.getBooleanExtra("EXTRA_PICKUP_MODE", false))

        // The order form loads the branch's pickup points (firm/pickup_addresses/) and offers them.
        val form = Robolectric.buildActivity(PersonalInfoActivity::class.java, started.intent).setup().get()
        waitUntil { texts(form).contains("Harbour restaurant, Quay street 1") }
    }
}

/*
 * Robolectric tests of MainActivity's menu section against a local BackendServer: categories and
 * subcategories, the delivery header, pull to refresh, search, the counters and the basket sum,
 * closed-branch dialogs, item parameters, full-screen pictures, modifiers, favourites and
 * screenshot mode. Each test first calls serve, which copies the default server data into a
 * temporary folder once per test, rewrites every district's working hours to all day or none, and
 * restarts the server on that folder. Views are found by walking the whole view tree (views, row)
 * and matching their texts, and asynchronous changes are awaited with waitUntil. The temporary
 * folder exists for the whole test and is removed after it, so edits made to its files survive
 * later calls to serve.
 */
package com.norneno.menu

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import backend.BackendServer
import com.google.gson.JsonParser
import com.norneno.AppTest
import com.norneno.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.domain.command.GetFavoriteItemsCommand
import com.norneno.presentation.base.dialog.ImageFullScreenDialog
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.menu.view.FoodItemView
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity
import com.norneno.presentation.feature.modifiers.view.AbsModifierView
import com.norneno.presentation.feature.menu.view.LabelItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URI
import java.nio.file.Files

/** The menu section of MainActivity (issue 13) against the stand-in server, on a screen tall enough for every row. */
@Config(qualifiers = "w400dp-h1600dp")
class MenuTest : AppTest() {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own folder, deleted
     * in deleteData.
     */
    private val dir: File = Files.createTempDirectory("menu-data").toFile()

    @After
    fun deleteData() {
        dir.deleteRecursively()
    }

    /** Restarts the server on a data copy where every district works all day, or never. */
    private fun serve(open: Boolean, port: Int = 0) {
        // menu.json marks a folder that was already copied; later calls skip the copy so edits
        // made by the test survive.
        if (!File(dir, "menu.json").exists()) {
            File(BackendServer.DEFAULT_DATA_DIR).listFiles()!!.forEach { it.copyTo(File(dir, it.name)) }
        }
        val delivery = File(dir, "delivery.json")
        val json = JsonParser().parse(delivery.readText()).asJsonObject
        // Open gives one interval from 00:00 to 24:00; closed gives an empty interval list.
        val day = if (open) """{"times":[{"begin":"00:00","end":"24:00"}]}""" else """{"times":[]}"""
        json.getAsJsonArray("districts").forEach {
            // work_time becomes a list of seven copies of the same day, for example seven times
            // {"times":[]} when closed.
            it.asJsonObject.getAsJsonObject("delivery_info").add("work_time", JsonParser().parse("[" + List(7) { day }.joinToString(",") + "]"))
        }
        // The edited file is written before the new server starts on the folder.
        delivery.writeText(json.toString())
        server.stop()
        // Port 0 is the default; the refresh steps pass the running server's port so the new
        // server uses the same one.
        server = BackendServer(port, dir.toPath())
        System.setProperty("norneno.api.url", server.start())
        NetworkUtility.clearRetrofit()
    }

    private fun views(view: View): List<View> =
            listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The shown view of type [T] (or with [id]) whose texts hold [text]. */
    private inline fun <reified T : View> row(root: View, text: String, id: Int = 0): T =
            views(root).filterIsInstance<T>().first { (id == 0 || it.id == id) && text in texts(it) }

    private fun menuTexts(activity: Activity) = texts(activity.findViewById<View>(R.id.menu_list))

    private fun basketText(activity: Activity) = texts(activity.findViewById<View>(R.id.menu_basket_button))

    /**
     * Empty when no dialog has been shown or the latest one is no longer showing, so waitUntil can
     * poll it.
     */
    private fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { texts(it.window!!.decorView) } ?: emptyList()

    private fun expand(activity: Activity, category: String) {
        // Clicks the category_group row with that label; a second click on the same row collapses
        // it.
        row<View>(activity.findViewById(R.id.menu_list), category, R.id.category_group).performClick()
    }

    private fun action(activity: Activity, id: Int) =
            activity.findViewById<Toolbar>(R.id.main_toolbar).menu.findItem(id)

    private fun food(activity: Activity, name: String): FoodItemView = row(activity.findViewById(R.id.menu_list), name)

    private fun plus(activity: Activity, name: String) {
        val view = food(activity, name)
        // Clicks whichever of the plus and basket buttons is shown first in tree order inside the
        // item's row.
        views(view).first { (it.id == R.id.counter_plus || it.id == R.id.counter_basket_button) && it.isShown }.performClick()
    }

    private fun minus(activity: Activity, name: String) = food(activity, name).findViewById<View>(R.id.counter_minus).performClick()

    private fun menuReady(activity: Activity): MainActivity {
        // Waits until the menu list shows any text, then gives the activity back typed as
        // MainActivity.
        waitUntil { menuTexts(activity).isNotEmpty() }
        return activity as MainActivity
    }

    @Test
    fun browseCategoriesHeaderRefreshAndPreOrderMessage() {
        serve(false)
        saveLocation()
        val activity = menuReady(startMain())
        // Branch 1 allows pre-orders outside working hours, so the closed branch offers one.
        waitUntil { dialogTexts().isNotEmpty() }
        assertTrue(dialogTexts().toString(), "We are closed now. You can place a pre-order for a later time." in dialogTexts())
        assertEquals(listOf("Minimum order: 150.00 kr", "Delivery time: 45 min", "Delivery: 30.00 kr", "Free delivery from 400.00 kr"),
                texts(activity.findViewById<View>(R.id.menu_header)))
        // Before anything is expanded only the top-level categories show.
        assertEquals(listOf("Pizza", "Drinks"), menuTexts(activity))

        expand(activity, "Pizza")
        waitUntil { "Margherita" in menuTexts(activity) }
        assertTrue("Pepperoni" in menuTexts(activity))
        // Collapse-all is offered only while a category is open.
        assertTrue(action(activity, R.id.action_hide_all).isVisible)
        expand(activity, "Pizza")
        waitUntil { "Margherita" !in menuTexts(activity) }
        assertFalse(action(activity, R.id.action_hide_all).isVisible)

        // Opening a category closes the others; collapse all also closes a subcategory.
        expand(activity, "Pizza")
        expand(activity, "Drinks")
        waitUntil { "Cold drinks" in menuTexts(activity) && "Margherita" !in menuTexts(activity) }
        expand(activity, "Cold drinks")
        waitUntil { "Lemonade" in menuTexts(activity) }
        activity.findViewById<Toolbar>(R.id.main_toolbar).menu.performIdentifierAction(R.id.action_hide_all, 0)
        waitUntil { menuTexts(activity) == listOf("Pizza", "Drinks") }

        // A pull to refresh loads the menu the server has now.
        val menu = File(dir, "menu.json")
        // The Drinks category is renamed to Beverages and one number in the file is changed.
        menu.writeText(menu.readText().replace("\"Drinks\"", "\"Beverages\"").replace("1764583200", "4102444800"))
        // The server restarts on the same port, so the refresh goes to the same address.
        serve(false, URI(server.baseUrl()).port)
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.menu_swipe_refresh)
        // Reads SwipeRefreshLayout's private mListener field by reflection and calls it, as if the
        // user had pulled.
        val onRefresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
                .get(refresh) as SwipeRefreshLayout.OnRefreshListener
        onRefresh.onRefresh()
        waitUntil { menuTexts(activity) == listOf("Pizza", "Beverages") }

        // A refresh keeps the open category; the open subcategory is gone, its drink now sits in
        // the category under the subcategory's id.
        expand(activity, "Beverages")
        waitUntil { "Cold drinks" in menuTexts(activity) }
        expand(activity, "Cold drinks")
        waitUntil { "Lemonade" in menuTexts(activity) }
        // Item 1003 gets id 3 and moves from category 3 to 2, and the number changed earlier is
        // changed again.
        menu.writeText(menu.readText().replace("\"id\": 1003", "\"id\": 3").replace("\"category_id\": 3", "\"category_id\": 2").replace("4102444800", "4102444900"))
        serve(false, URI(server.baseUrl()).port)
        onRefresh.onRefresh()
        waitUntil { "Cold drinks" !in menuTexts(activity) }
        // After the refresh the drink is listed right under the open category.
        assertEquals(listOf("Pizza", "Beverages", "Lemonade"), menuTexts(activity).take(3))
    }

    @Test
    fun searchByTextAndLabel() {
        serve(true)
        saveLocation()
        val activity = menuReady(startMain())
        val search = activity.findViewById<View>(R.id.menu_search_group)
        activity.findViewById<Toolbar>(R.id.main_toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        waitUntil { search.isShown }
        val list = activity.findViewById<View>(R.id.menu_search_list)
        // The query is set without submitting it; the list filters as the text changes.
        activity.findViewById<SearchView>(R.id.menu_search_view).setQuery("pep", false)
        waitUntil { texts(list).contains("Pepperoni") }
        assertFalse("Margherita" in texts(list))

        // The text query is cleared first, so only the label filter applies.
        activity.findViewById<SearchView>(R.id.menu_search_view).setQuery("", false)
        row<LabelItemView>(activity.findViewById(R.id.menu_search_labels), "Vegetarian").performClick()
        waitUntil { texts(list).contains("Margherita") }
        assertFalse("Pepperoni" in texts(list))

        // Back closes the search first and leaves the activity running.
        activity.onBackPressed()
        waitUntil { !search.isShown }
        assertFalse(activity.isFinishing)
        assertEquals(listOf("Pizza", "Drinks"), menuTexts(activity))
    }

    @Test
    fun plusAndMinusChangeCountAndBasketSum() {
        serve(true)
        saveLocation()
        val activity = menuReady(startMain())
        assertTrue(dialogTexts().isEmpty())
        expand(activity, "Pizza")
        waitUntil { "Margherita" in menuTexts(activity) }

        plus(activity, "Margherita")
        plus(activity, "Margherita")
        // Two Margheritas at 89 kr each give 178.00 kr.
        waitUntil { basketText(activity) == listOf("Basket (2) · 178.00 kr") }
        assertTrue("2" in texts(food(activity, "Margherita")))
        minus(activity, "Margherita")
        waitUntil { basketText(activity) == listOf("Basket (1) · 89.00 kr") }
        minus(activity, "Margherita")
        // At zero the basket button shows no text.
        waitUntil { basketText(activity).isEmpty() }
        // At zero minus changes nothing.
        minus(activity, "Margherita")
        // Nothing is expected to change, so the looper is run until idle instead of waiting for a
        // condition.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(basketText(activity).isEmpty())
        assertFalse("-1" in texts(food(activity, "Margherita")))
    }

    @Test
    fun closedBranchWithoutPreOrderShowsClosedMessage() {
        serve(false)
        // City 1 is the branch that sells bouquets and allows no pre-order.
        saveLocation(city = 1)
        val activity = menuReady(startMain())
        waitUntil { "Sorry, we are closed now." in dialogTexts() }
        // Dismissed so that the next wait sees a newly shown dialog, not this one.
        ShadowDialog.getLatestDialog().dismiss()
        expand(activity, "Bouquets")
        waitUntil { "Roses" in menuTexts(activity) }

        plus(activity, "Roses")
        // Plus on a closed branch shows the closed message again and adds nothing.
        waitUntil { "Sorry, we are closed now." in dialogTexts() }
        ShadowDialog.getLatestDialog().dismiss()
        assertTrue(basketText(activity).isEmpty())
        minus(activity, "Roses")
        // Minus shows the same message.
        waitUntil { "Sorry, we are closed now." in dialogTexts() }
    }

    @Test
    fun chosenParameterChangesPriceAndBasketLine() {
        serve(true)
        saveLocation()
        val activity = menuReady(startMain())
        expand(activity, "Pizza")
        waitUntil { "Margherita" in menuTexts(activity) }
        assertTrue("89 kr" in texts(food(activity, "Margherita")))

        food(activity, "Margherita").findViewById<View>(R.id.food_item_parameter).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Picks the second option (position 1) of the parameter list.
        dialog.listView.performItemClick(null, 1, 1)
        waitUntil { "40 cm, 700 g" in texts(food(activity, "Margherita")) }
        // The price shown follows the chosen parameter, from 89 kr to 129 kr.
        assertTrue("129 kr" in texts(food(activity, "Margherita")))
        plus(activity, "Margherita")
        // The basket line uses the chosen parameter's price.
        waitUntil { basketText(activity) == listOf("Basket (1) · 129.00 kr") }
    }

    @Test
    fun pictureOpensFullScreen() {
        serve(true)
        saveLocation()
        val activity = menuReady(startMain())
        expand(activity, "Pizza")
        waitUntil { "Margherita" in menuTexts(activity) }
        food(activity, "Margherita").findViewById<View>(R.id.food_item_image).performClick()
        // The picture opens as a fragment with ImageFullScreenDialog.TAG, found once it is added.
        waitUntil { activity.supportFragmentManager.findFragmentByTag(ImageFullScreenDialog.TAG) != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag(ImageFullScreenDialog.TAG) as ImageFullScreenDialog
        assertTrue(dialog.dialog!!.isShowing)
        // The fragment receives the full image URL under KEY_URL, built from the server base URL.
        assertEquals(server.baseUrl() + "images/margherita_p.png", dialog.arguments!!.getString("KEY_URL"))
        val picture = dialog.view!!.findViewById<ImageView>(R.id.image_full_screen_picture)
        // The picture is loaded asynchronously, so the test waits for a drawable.
        waitUntil { picture.drawable != null }
    }

    @Test
    fun requiredModifiersGoToBasketAsOneLine() {
        serve(true)
        saveLocation()
        val context = RuntimeEnvironment.getApplication()
        // The activity is built through its own controller so it can be paused and resumed around
        // the modifiers screen.
        val controller = Robolectric.buildActivity(MainActivity::class.java,
                Intent(context, MainActivity::class.java).putExtra("EXTRA_TYPE_ITEM", MenuTypeItem.MENU)).setup()
        val activity = menuReady(controller.get())
        expand(activity, "Pizza")
        waitUntil { "Pepperoni" in menuTexts(activity) }
        plus(activity, "Pepperoni")
        // Plus on an item with modifiers starts ModifiersActivity for a result instead of adding
        // to the basket.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(ModifiersActivity::class.java.name, started.intent.component!!.className)
        assertTrue(basketText(activity).isEmpty())
        // Pause and stop, as when another activity covers MainActivity.
        controller.pause().stop()

        // ModifiersActivity is built from the intent MainActivity started.
        val modifiers = Robolectric.buildActivity(ModifiersActivity::class.java, started.intent).setup().get()
        waitUntil { texts(modifiers).contains("Bacon") }
        val root = modifiers.window.decorView
        // Sauce lets each modifier be chosen once, extra meat only one modifier any number of times.
        row<AbsModifierView>(root, "Garlic").performClick()
        row<AbsModifierView>(root, "Barbecue").performClick()
        row<AbsModifierView>(root, "Bacon").findViewById<View>(R.id.modifiers_plus).performClick()
        row<AbsModifierView>(root, "Bacon").findViewById<View>(R.id.modifiers_plus).performClick()
        row<AbsModifierView>(root, "Ham").findViewById<View>(R.id.modifiers_plus).performClick()
        // With the chosen modifiers the total cost shown reaches 127 kr.
        waitUntil { "127 kr" in texts(modifiers.findViewById<View>(R.id.modifiers_total_cost)) }
        modifiers.findViewById<View>(R.id.modifiers_add_to_basket).performClick()
        assertTrue(modifiers.isFinishing)
        // Adding to the basket finishes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(modifiers).resultCode)

        // No result is handed back here; the basket line appears after MainActivity resumes.
        controller.restart().start().resume()
        waitUntil { basketText(activity) == listOf("Basket (1) · 127.00 kr") }
        assertTrue("1" in texts(food(activity, "Pepperoni")))
    }

    @Test
    fun favouriteIsSavedAndShownAsCategory() {
        serve(true)
        saveLocation()
        val activity = menuReady(startMain())
        val context = RuntimeEnvironment.getApplication()
        expand(activity, "Pizza")
        waitUntil { "Margherita" in menuTexts(activity) }
        food(activity, "Margherita").findViewById<View>(R.id.food_item_favorite).performClick()
        // A first favourite makes a Favourites category at the top of the list.
        waitUntil { menuTexts(activity).firstOrNull() == "Favourites" }
        // The stored favourites, read through GetFavoriteItemsCommand, hold one item id.
        waitUntil { GetFavoriteItemsCommand(context).execute().favoriteItems == listOf(1001) }

        // The Favourites category is expanded only when Margherita is not already shown.
        if ("Margherita" !in menuTexts(activity)) expand(activity, "Favourites")
        waitUntil { "Margherita" in menuTexts(activity) }
        food(activity, "Margherita").findViewById<View>(R.id.food_item_favorite).performClick()
        waitUntil { "Favourites" !in menuTexts(activity) }
        // Removing the last favourite leaves the stored list null or empty and removes the
        // category.
        waitUntil { GetFavoriteItemsCommand(context).execute().favoriteItems.isNullOrEmpty() }
    }

    @Test
    fun screenshotModeFillsEmptyBasket() {
        serve(false)
        // Screenshot mode is turned on before the activity starts, so the first load already sees
        // it.
        SettingsPref.isScreenshotMode = true
        saveLocation()
        val activity = menuReady(startMain())
        // The basket is filled on its own with two items, 188.00 kr in all.
        waitUntil { basketText(activity) == listOf("Basket (2) · 188.00 kr") }
        assertTrue(texts(food(activity, "Margherita")).contains("1"))
        // Screenshot mode shows no dialogs, not even the closed one.
        assertNull(ShadowDialog.getLatestDialog()?.takeIf(Dialog::isShowing))
    }
}

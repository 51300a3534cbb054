/*
 * Tests the order history screen. history() loads the menu, fills the basket with three lines and
 * sends orders straight through OrderManager and SendOrderCommand, without the checkout screens,
 * sending the same basket each time. It then switches MainActivity to the history list. The tests
 * read the list through its EndlessAdapterWrapper, pull to refresh by calling the
 * SwipeRefreshLayout's private listener, and open the details screen from the intent a row click
 * starts. They then check that repeating an order refills the basket, or is refused while the
 * branch is closed.
 */
package com.norneno.history

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import com.norneno.AppTest
import com.norneno.NotifiedRows
import com.norneno.R
import com.norneno.basket.addToBasket
import com.norneno.basket.clickDialog
import com.norneno.basket.dialogTexts
import com.norneno.basket.serveClosed
import com.norneno.data.dto.history.Order
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.command.SendOrderCommand
import com.norneno.domain.managers.OrderManager
import com.norneno.presentation.feature.basket.fragment.BasketFragment
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.uikit.endlesslist.EndlessAdapterWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(qualifiers = "w400dp-h1600dp")
class HistoryTest : AppTest() {

    /** Sends the basket as the order form does, with the branch's first payment and the required fields. */
    private fun placeOrder(activity: MainActivity) {
        // SettingsPref.regionalSettings must already be loaded, or the !! throws, and first()
        // throws if the branch lists no payments.
        val order = OrderManager(activity.basket).getOrder(emptyMap(), null, SettingsPref.regionalSettings!!.payments!!.first(), null)
        order.addProperty("name", "Ann")
        order.addProperty("phone", "+4712345678")
        order.addProperty("street", "Quay street")
        order.addProperty("home", "7")
        // execute() runs on the test thread and returns its result, so each order is on the server
        // before the history list asks for it.
        assertFalse(SendOrderCommand(activity, order).execute().isError)
    }

    /** Opens the history after placing [orders] orders of two small Margherita with cheese, a large one without and a lemonade. */
    private fun history(orders: Int): MainActivity {
        saveLocation()
        val activity = startMain(MenuTypeItem.MENU)
        addToBasket(activity, "Margherita", 2, "Cheese" to 2)
        // Switching the cached Margherita to its second parameter before the next add gives two
        // Margherita lines with different parameters. The cheese set above stays on the first
        // parameter's modifiers, so the second line has none.
        activity.foodItemsCache.foodItems!!.items!!.first { it.name == "Margherita" }.chosenParameterPosition = 1
        addToBasket(activity, "Margherita", 1)
        addToBasket(activity, "Lemonade", 1)
        repeat(orders) { placeOrder(activity) }
        activity.setCurrentItem(MenuTypeItem.ORDER_HISTORY)
        waitUntil { activity.findViewById<View>(R.id.history_order_list) != null }
        return activity
    }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.history_order_list)

    /**
     * The cast exposes getItem and isItemFromBaseByPosition; the wrapper's second type argument is
     * left unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    private fun orders(activity: Activity) = list(activity).adapter as EndlessAdapterWrapper<Order, *>

    /** Taps the newest order and opens the details screen it starts. */
    private fun openDetails(activity: MainActivity): Pair<Intent, HistoryOrderDetailsActivity> {
        // The row must be laid out before it can be clicked; the click starts the details
        // activity, which the shadow records.
        waitUntil { list(activity).findViewHolderForAdapterPosition(0) != null }
        list(activity).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(HistoryOrderDetailsActivity::class.java.name, started.component!!.className)
        // The details screen is built from the very intent the list started, as the system would
        // do.
        val details = Robolectric.buildActivity(HistoryOrderDetailsActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return started to details
    }

    @Test
    fun listNewestFirstPagedRefreshedOrEmpty() {
        val activity = history(0)
        waitUntil { activity.findViewById<View>(R.id.empty_image_history).isShown }
        assertFalse(list(activity).isShown)
        // NotifiedRows watches every adapter notification from here on, and its faults must be
        // empty at the end.
        val rows = NotifiedRows(orders(activity)).also { orders(activity).registerAdapterDataObserver(it) }
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.history_swipe_refresh_layout)
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read. Calling onRefresh then runs the screen's refresh as a pull gesture would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        fun refresh() = (refresh.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

        // A short first page, then a full one with a second page below.
        placeOrder(activity)
        refresh()
        waitUntil { orders(activity).itemCount == 1 }
        // With 21 orders the list holds more than one page, so the last rows arrive only after
        // scrolling to the end.
        repeat(20) { placeOrder(activity) }
        refresh()
        waitUntil { list(activity).isShown && orders(activity).itemCount > 1 && list(activity).findViewHolderForAdapterPosition(0) != null }
        val first = texts(list(activity).findViewHolderForAdapterPosition(0)!!.itemView)
        // Orders are numbered one by one from 1001, so the newest of 21 is 1021 and shows first.
        assertEquals("Order № 1021", first[0])
        assertTrue(first.any { it.endsWith("st. Quay street, bld. 7") }) // no apartment part
        assertTrue(first.any { it.matches(Regex("00:4\\d:\\d\\d")) })

        list(activity).scrollToPosition(orders(activity).itemCount - 1)
        // Both checks together: exactly 21 rows, and the last one, position 20, comes from the
        // base adapter.
        waitUntil { orders(activity).itemCount == 21 && orders(activity).isItemFromBaseByPosition(20) }
        // Newest first, so position 20 holds the oldest order, 1001.
        assertEquals("1001", orders(activity).getItem(20).number)
        // A refresh after the last page starts over from the first.
        refresh()
        waitUntil { orders(activity).itemCount == 21 && orders(activity).isItemFromBaseByPosition(20) }
        assertEquals(emptyList<String>(), rows.faults)
    }

    @Test
    fun detailsShowStatusFieldsAndLines() {
        val (_, details) = openDetails(history(1))
        val shown = texts(details)
        assertTrue(shown.containsAll(listOf("Not processed", "Ann", "+4712345678", "Quay street", "7",
                "Margherita", "30 cm, 450 g", "1. Cheese * 2", "Lemonade", "0.5 l")))
    }

    @Test
    fun repeatRefillsBasketAndShowsIt() {
        val activity = history(1)
        val (started, details) = openDetails(activity)
        // Another basket, and the menu's cheese count back to none.
        addToBasket(activity, "Margherita", 0, "Cheese" to 0)
        addToBasket(activity, "Lemonade", 3)

        details.findViewById<View>(R.id.history_details_repeat).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialogTexts(this).contains("The order was added to the basket."))
        // Each line keeps its own parameter, count and modifiers.
        assertEquals(listOf(Triple(10011, 2, 2), Triple(10012, 1, 0), Triple(10031, 1, 0)), activity.basket.items.map { item ->
            Triple(item.parameterId, item.count, item.chosenParameter.categoryModifiers.orEmpty().flatMap { it.modifiers.orEmpty() }.sumOf { it.count })
        })

        clickDialog("Checkout")
        assertTrue(details.isFinishing)
        // Hands the details screen's result code and intent back to MainActivity, as the framework
        // would after it finishes; the main screen then shows the basket.
        shadowOf(activity).receiveResult(started, shadowOf(details).resultCode, shadowOf(details).resultIntent)
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.frame_layout) is BasketFragment }
        waitUntil { texts(activity).contains("1. Cheese * 2") }
    }

    @Test
    fun repeatWhileClosedShowsClosed() {
        serveClosed()
        val activity = history(1)
        val (_, details) = openDetails(activity)
        // Emptying the basket first means the isEmpty check below proves the refused repeat added
        // nothing.
        activity.basket.clear()
        details.findViewById<View>(R.id.history_details_repeat).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialogTexts(this).contains("Sorry, we are closed now."))
        assertTrue(activity.basket.isEmpty)
    }
}

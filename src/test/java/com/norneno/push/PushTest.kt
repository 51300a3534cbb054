/*
 * Tests the push-message service, the chat screen and the analytics hooks under Robolectric, with
 * the app talking to the `BackendServer` held in `server`. The message service is built through
 * Robolectric, then fed new tokens or push messages, and its posted notifications are found again
 * by `PushType` ordinal. Tapping or swiping a notification fires its `PendingIntent`, and the
 * activities this starts are built by hand from the intents that were started. `saveLocation`,
 * `startMain` and `waitUntil` come from `AppTest`. Logs kept across tests (reported events,
 * session calls, logged messages) are cleared before a test reads them.
 */
package com.norneno.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.webkit.WebView
import backend.BackendServer
import com.crashlytics.android.Crashlytics
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.norneno.AppTest
import com.norneno.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.push.PushType
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.data.ws.services.NorneNoMessagingService
import com.norneno.domain.command.SendOrderCommand
import com.norneno.extension.accentColor
import com.norneno.extension.toColorHex
import com.norneno.presentation.feature.chat.ChatMainFragment
import com.norneno.presentation.feature.history.fragment.HistoryListFragment
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.menu.fragment.MenuFragment
import com.norneno.presentation.feature.sale.fragment.SalesFragment
import com.yandex.metrica.YandexMetrica
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Issue 18: support chat, push token and push messages, analytics and crash reporting. */
class PushTest : AppTest() {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The service is created through Robolectric so its `onCreate` has run before a test calls
     * `onNewToken` or `onMessageReceived` on it.
     */
    private fun service() = Robolectric.buildService(NorneNoMessagingService::class.java).create().get()

    /**
     * Only non-null arguments become data entries, and the text goes under the key "message". For
     * example, `push(null, null, "Hello")` gives a message whose data holds only `message=Hello`,
     * with no action and no title.
     */
    private fun push(action: String?, title: String?, text: String?) =
        RemoteMessage(listOfNotNull(action?.let { "action" to it }, title?.let { "title" to it },
                text?.let { "message" to it }).toMap())

    /**
     * The notification is looked up by the type's ordinal as its id, so these tests require the
     * service to post each push type under that id. A later push of the same type replaces the
     * earlier one. Callers use `!!`, so a type with nothing posted fails the test.
     */
    private fun shown(type: PushType): Notification? =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(type.ordinal)

    /**
     * Reads the "token" of each device the given server keeps as registered, in the order
     * `getRegistrations` returns them.
     */
    private fun tokens(backend: BackendServer) = backend.registrations.map { it["token"].asString }

    @Test
    fun chatOpensWithTheLastOrder() {
        saveLocation()
        // An earlier order of this device, sent as the order form sends it.
        val order = JsonObject().apply {
            addProperty("branch_id", 1)
            addProperty("name", "Ann")
            addProperty("phone", "+7 700 000 00 00")
            addProperty("street", "Abay")
            addProperty("home", "1")
            add("payment", JsonObject().apply { addProperty("type", "CASH") })
            add("items", JsonArray().apply { add(JsonObject().apply { addProperty("id", 1); addProperty("count", 1) }) })
        }
        // The order number the server answered is kept so the chat greeting can be checked to name
        // this very order.
        val number = (SendOrderCommand(app, order).execute().data as Map<*, *>)["number"]

        val activity = startMain(MenuTypeItem.CHAT)
        // `single()` fails when no fragment or more than one is attached, so the chat section must
        // be the only one shown.
        assertTrue(activity.supportFragmentManager.fragments.single() is ChatMainFragment)
        val webView = activity.findViewById<WebView>(R.id.norneno_web_view)
        // The chat page is loaded into the WebView after start-up, so the test waits until
        // `loadDataWithBaseURL` has been called before reading it.
        waitUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }
        val page = shadowOf(webView).lastLoadDataWithBaseURL
        // With this base URL, relative references inside the generated HTML resolve against the
        // jivo asset folder.
        assertEquals("file:///android_asset/jivo/", page.baseUrl)
        val html = page.data
        assertTrue(html, html.contains("siteId: \"100200\"") && html.contains("widgetId: \"nrn-widget-1\""))
        assertTrue(html, html.contains("colorPrimary: \"${activity.accentColor.toColorHex()}\"") && html.contains("colorText: \"#FFFFFF\""))
        // The pattern wants a two-digit hour and minute, then digits and one word without spaces,
        // then the returned number. For example, "my order of 09:30 5 abc, number 1001." matches
        // when the command returned 1001.
        assertTrue(html, html.contains(Regex("my order of \\d\\d:\\d\\d \\d+ \\S+, number $number\\.")))
        // The page's script needs this bridge object under the name "JivoInterface" to call back
        // into the app.
        assertTrue(shadowOf(webView).getJavascriptInterface("JivoInterface") != null)
    }

    @Test
    fun newTokenIsRegisteredOncePerToken() {
        saveLocation()
        val service = service()
        service.onNewToken("token-1")
        // The token must reach the server exactly once and also be saved locally as
        // registration_id.
        waitUntil { tokens(server) == listOf("token-1") && registered() == "token-1" }

        // The same token again is not sent; a new one is.
        val second = BackendServer()
        System.setProperty("norneno.api.url", second.start())
        // Clearing the Retrofit instance makes the next request use the new norneno.api.url, so
        // anything the service sends from now on lands on `second`.
        NetworkUtility.clearRetrofit()
        try {
            service.onNewToken("token-1")
            // Gives a request for the repeated token a second to arrive before asserting that none
            // did.
            idle(1000)
            assertEquals(emptyList<String>(), tokens(second))
            service.onNewToken("token-2")
            waitUntil { tokens(second) == listOf("token-2") }
        } finally {
            // Stopped in `finally` so a failed assertion does not leave the second server
            // listening.
            second.stop()
        }
    }

    @Test
    fun pushesAreShownOnThePushChannel() {
        val service = service()
        service.onMessageReceived(push("new_special_offer", "Sale", "Two pizzas for one"))
        service.onMessageReceived(push("change_status_order", "Order 1001", "Your order is on its way"))
        // With no action and no title, this push is expected to become the third type with the
        // title "NorneNo".
        service.onMessageReceived(push(null, null, "Hello"))

        // Every `PushType` is mapped in declaration order, so the lists below pair the three
        // pushes above with the types in that order.
        val shownPushes = PushType.values().map { shown(it)!! }
        assertTrue(shownPushes.all { it.channelId == "Push" })
        assertEquals(listOf("Sale", "Order 1001", "NorneNo"), shownPushes.map { it.extras.getString(Notification.EXTRA_TITLE) })
        assertEquals(listOf("Two pizzas for one", "Your order is on its way", "Hello"),
                shownPushes.map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() })
    }

    @Test
    fun tappingAPushOpensItsSection() {
        saveLocation()
        val service = service()
        // "no" matches neither known action and is expected to open the menu. `mapOf` keeps
        // insertion order, so `zip` pairs the i-th `PushType` with the i-th entry here.
        val sections = mapOf("new_special_offer" to SalesFragment::class.java, "change_status_order" to HistoryListFragment::class.java,
                "no" to MenuFragment::class.java)
        PushType.values().zip(sections.entries).forEach { (type, section) ->
            service.onMessageReceived(push(section.key, "Title", "Text"))
            // Fires the tap intent of the notification just posted for this type.
            shown(type)!!.contentIntent.send()
            waitUntil { shadowOf(app).peekNextStartedActivity() != null }
            val location = Robolectric.buildActivity(LocationActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            // The tap starts `LocationActivity`, which then starts `MainActivity`. Each activity
            // is built from the intent its predecessor started, so the check sees the section that
            // the tap chose.
            val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(location).nextStartedActivity).setup().get()
            // Fragments attach after setup, so the test waits for one before checking its class.
            waitUntil { main.supportFragmentManager.fragments.isNotEmpty() }
            assertEquals(section.value, main.supportFragmentManager.fragments.single().javaClass)
        }

        // Cleared first so that the swipe's event is the only one reported.
        YandexMetrica.getReportedEvents().clear()
        // `deleteIntent` is what fires when the user dismisses the notification. It is expected to
        // report "Swipe" under the key "Action Push PLAIN".
        shown(PushType.PLAIN)!!.deleteIntent.send()
        waitUntil { YandexMetrica.getReportedEvents().isNotEmpty() }
        assertEquals(mapOf("Action Push PLAIN" to "Swipe"), YandexMetrica.getReportedEvents().single().attributes)
    }

    @Test
    fun screensAndEventsReachEachTracker() {
        YandexMetrica.getReportedEvents().clear()
        YandexMetrica.getSessionCalls().clear()
        // All three logs outlive a single test, so they are emptied before this one records
        // anything.
        Crashlytics.getLoggedMessages().clear()
        saveLocation()
        val activity = startMain(MenuTypeItem.MENU)
        // Collapsing all on the menu screen is expected to record the FoodItem event "Click icon
        // Collapse all" between the two screen views.
        shadowOf(activity).clickMenuItem(R.id.action_hide_all)
        activity.setCurrentItem(MenuTypeItem.SALE)
        waitUntil { activity.supportFragmentManager.fragments.singleOrNull() is SalesFragment }

        // Both Google Analytics trackers of this start: ours and the client's.
        val ga = GoogleAnalytics.getInstance(app).trackers.takeLast(2)
        assertEquals(listOf(app.getString(R.string.ga_tracking_id), app.getString(R.string.client_ga_tracking_id)), ga.map { it.trackingId })
        ga.forEach { tracker ->
            val hits = tracker.hits.map { listOf(it["&t"], it["&cd"], it["&ec"], it["&ea"]) }
            assertEquals(listOf(listOf("screenview", "Menu", null, null), listOf("event", "Menu", "FoodItem", "Click icon Collapse all"),
                    listOf("screenview", "Sales", null, null)), hits)
        }
        assertEquals(listOf("Menu", "FoodItem", "Sales"), YandexMetrica.getReportedEvents().map { it.name })
        // Switching from Menu to Sales is expected to show up as a pause and a resume of
        // `MainActivity`, while the log below records each screen's start and stop.
        assertEquals(listOf("resume MainActivity", "pause MainActivity", "resume MainActivity"), YandexMetrica.getSessionCalls().toList())
        assertEquals(listOf("onStart = Menu", "onStop = Menu", "onStart = Sales"), Crashlytics.getLoggedMessages().toList())
        assertEquals(app.getString(R.string.app_name), Crashlytics.getStrings()["AppName"])
    }

    /** The token the app keeps as registered. */
    private fun registered() = app.getSharedPreferences("StatisticManager", Context.MODE_PRIVATE).getString("registration_id", null)

    /** Runs the main looper for [millis] while commands may answer on their threads. */
    private fun idle(millis: Long) {
        // The main looper is idled every 20 ms so that callbacks posted to the main thread by
        // background work run during the wait. A plain sleep would leave them queued.
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

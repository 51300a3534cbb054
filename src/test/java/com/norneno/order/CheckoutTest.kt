/*
 * Robolectric tests of checkout, from the basket to the order form in PersonalInfoActivity and the
 * screens it opens: grouped and prefilled fields and their checks, the pre-order date and time
 * sheet, payment types, sending and resending orders, web payment, and saved addresses. Before
 * each test the default time zone is replaced with one whose offset makes local now read Wednesday
 * 12:00; shiftClock moves that time by whole minutes and the zone is restored after the test.
 * checkout puts one basket line into MainActivity directly, opens the basket section and returns
 * the form, keeping main and formIntent for later steps. Fields are found by their
 * TextDataModelName through each TitleListView, dialogs through ShadowDialog, and serverOrders
 * reads back what the server stored.
 */
package com.norneno.order

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import backend.BackendServer
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norneno.AppTest
import com.norneno.R
import com.norneno.data.dto.User
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.dto.textdata.TextDataModelName.*
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.UserPref
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.domain.command.PostAddressCommand
import com.norneno.domain.managers.menu.MapperModifiersInFood
import com.norneno.presentation.base.view.inputView.TextInputView
import com.norneno.presentation.base.view.titlelist.TitleListView
import com.norneno.presentation.base.view.wheelPicker.DateWheelPicker
import com.norneno.presentation.base.view.wheelPicker.TimeWheelPicker
import com.norneno.presentation.feature.address.activity.AddressDetailsActivity
import com.norneno.presentation.feature.address.activity.AddressListActivity
import com.norneno.presentation.feature.history.fragment.HistoryListFragment
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity
import com.norneno.presentation.feature.webpayment.activity.WebPaymentActivity
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Calendar
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Checkout from the basket (issue 15), against the stand-in server, branch 1, district Harbour. */
class CheckoutTest : AppTest() {

    private val zone = TimeZone.getDefault()
    /**
     * Milliseconds from the real now to the target Wednesday 12:00 UTC.
     */
    private var offset = 0L

    /**
     * The app's "now" (NorneNoCalendar: the default zone) becomes a Wednesday 12:00, whatever the wall clock
     * says; called again right before a step that depends on the minute.
     */
    @Before
    fun fixClock() {
        val now = System.currentTimeMillis()
        // A UTC calendar set to today at 12:00:00.000, then moved forward a day at a time until it
        // is a Wednesday.
        val wall = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            while (get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY) add(Calendar.DAY_OF_MONTH, 1)
        }
        // For example, a Monday 09:00 UTC gives 51 hours, 183,600,000 ms; the offset is at most a
        // little over seven days, which stays within Int range for SimpleTimeZone.
        offset = wall.timeInMillis - now
        shiftClock(0)
    }

    /**
     * The zone's raw offset is offset plus minutes, so local time reads Wednesday 12:00 plus
     * minutes; shiftClock(-2) gives 11:58.
     */
    private fun shiftClock(minutes: Int) = TimeZone.setDefault(SimpleTimeZone((offset + minutes * 60000L).toInt(), "Test"))

    @After
    fun restoreClock() = TimeZone.setDefault(zone)

    private lateinit var main: MainActivity
    private lateinit var formIntent: Intent

    /** Two Margheritas with a thick crust go into the app's basket; the basket's button opens the order form. */
    private fun checkout(): PersonalInfoActivity {
        saveLocation()
        main = startMain(MenuTypeItem.MENU)
        // The menu loads asynchronously; the test waits for the cached food items.
        waitUntil { main.foodItemsCache.foodItems != null }
        val response = main.foodItemsCache.foodItems!!
        // Items and modifiers are combined into food objects and the Margherita is taken from
        // them.
        val food = MapperModifiersInFood().map(response.items!!, response.modifiers).first { it.name == "Margherita" }
        // The second modifier of the first modifier category is chosen once; the sent order later
        // names it "Thick".
        food.chosenParameter.categoryModifiers!!.first().modifiers!![1].count = 1
        // A count of 2 becomes the line's count in the sent order.
        food.parameterCount = 2
        // The line goes into the basket directly, without the menu UI.
        main.basket.addFoodItem(food)
        main.setCurrentItem(MenuTypeItem.BASKET)
        waitUntil { main.findViewById<View>(R.id.basket_go_to_personal_info)?.isShown == true }
        main.findViewById<View>(R.id.basket_go_to_personal_info).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        // The form is started for a result with request code 2.
        assertEquals(2, started.requestCode)
        formIntent = started.intent
        shadowOf(main).nextStartedActivity // the same start, from the plain list, so later checks see only new ones
        return open(formIntent, PersonalInfoActivity::class.java)
    }

    private fun <T : Activity> open(intent: Intent, type: Class<T>): T {
        assertEquals(type.name, intent.component!!.className)
        // Fails when the intent targets another activity; otherwise builds, sets up, idles 100 ms
        // and returns it.
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Maps each field's model name to its input view across every TitleListView; for a repeated
     * name the later view wins.
     */
    private fun fields(view: View): Map<TextDataModelName, TextInputView> = when (view) {
        is TitleListView -> view.inputViews.entries.associate { it.key.modelName to it.value as TextInputView }
        is ViewGroup -> (0 until view.childCount).map { fields(view.getChildAt(it)) }.fold(emptyMap()) { a, b -> a + b }
        else -> emptyMap()
    }

    /**
     * Lists each group's title with its field names in display order.
     */
    private fun groups(view: View): List<Pair<String, List<TextDataModelName>>> = when (view) {
        is TitleListView -> listOf(view.findViewById<TextView>(R.id.title_list_group_title).text.toString() to view.inputViews.keys.map { it.modelName })
        is ViewGroup -> (0 until view.childCount).flatMap { groups(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Every TextView's text in tree order, including subclasses such as EditText and Button.
     */
    private fun allTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * getValue throws when the form has no field of that name.
     */
    private fun field(form: Activity, name: TextDataModelName) = fields(form.window.decorView).getValue(name)
    private fun edit(form: Activity, name: TextDataModelName) = field(form, name).findViewById<EditText>(R.id.text_input_edit)
    private fun type(form: Activity, name: TextDataModelName, text: String) = edit(form, name).setText(text)

    private fun pay(form: Activity, position: Int) {
        // The spinner lists Cash, Card to the courier and Card online at positions 0, 1 and 2.
        field(form, PAYMENT_TYPE).findViewById<Spinner>(R.id.text_input_spinner).setSelection(position)
        idle()
    }

    private fun fill(form: Activity) {
        // Name, phone, street and house number are filled; the tests expect these to pass the
        // form's checks.
        type(form, SENDER_NAME, "Ann")
        type(form, SENDER_PHONE, "+4712345678")
        type(form, STREET, "Quay")
        type(form, HOME, "7")
    }

    private fun send(form: Activity) {
        form.findViewById<View>(R.id.send_order).performClick()
        idle()
    }

    private fun dialog(): Dialog {
        // Waits until the latest dialog is showing.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    private fun message(dialog: Dialog) = dialog.findViewById<TextView>(R.id.custom_dialog_message).text.toString()

    private fun press(dialog: Dialog, button: String) {
        val buttons = dialog.findViewById<ViewGroup>(R.id.custom_dialog_container)
        (0 until buttons.childCount).map { buttons.getChildAt(it) as Button }.first { it.text == button }.performClick()
        idle()
    }

    /** What the server answers for the client's orders, fetched with the app's own HTTP client. */
    private fun serverOrders(): List<JsonObject> {
        // Uses the app's own Retrofit base URL and call factory, so the request goes to the
        // current server.
        val retrofit = NetworkUtility.getMainRetrofit(RuntimeEnvironment.getApplication())
        val request = Request.Builder().url("${retrofit.baseUrl()}client/history_orders/?branch_id=1&limit=10").build()
        val body = retrofit.callFactory().newCall(request).execute().body()!!.string()
        // The orders are read from data.orders in the answer.
        return JsonParser().parse(body).asJsonObject["data"].asJsonObject["orders"].asJsonArray.map { it.asJsonObject }
    }

    @Test
    fun formShowsSettingsFieldsGroupedPrefilledAndChecked() {
        // A saved user with a name, which the form must show prefilled.
        UserPref.user = User().apply { setData(SENDER_NAME, "Ann") }
        val form = checkout()
        assertEquals(listOf(
            "Contact details" to listOf(SENDER_NAME, SENDER_PHONE),
            "Delivery address" to listOf(SELECT_ADDRESS, SELECT_LOCATION, STREET, HOME, HOUSING, ENTRANCE, ENTRANCE_CODE, FLOOR, APARTMENT),
            "General information" to listOf(ORDER_TIME),
            "Additional" to listOf(PERSONS, COMMENT),
            "Time and payment" to listOf(PRE_ORDER_DELIVER_TO, PAYMENT_TYPE, CHANGE)
        ), groups(form.window.decorView))
        assertEquals("Ann", edit(form, SENDER_NAME).text.toString())

        type(form, SENDER_PHONE, "+4712345678")
        send(form)
        val errors = dialog()
        // Each missing required field adds one line to the message.
        assertEquals("Fill in the field \"Street\".\nFill in the field \"House\".", message(errors))
        assertTrue(texts(field(form, STREET)).contains("Fill in this field"))
        // The failed check sent nothing to the server.
        assertEquals(emptyList<JsonObject>(), serverOrders())
        errors.dismiss()

        type(form, STREET, "Quay")
        type(form, HOME, "7")
        send(form)
        assertEquals("Your order has been sent.", message(dialog()))
        // The next checkout starts with what was typed.
        val again = open(formIntent, PersonalInfoActivity::class.java)
        assertEquals("+4712345678", edit(again, SENDER_PHONE).text.toString())
    }

    @Test
    fun preOrderDialogOffersAndChecksTimes() {
        val form = checkout()
        // The clock is set again because checkout takes time; shifted by -2 minutes it reads
        // 11:58.
        fixClock()
        shiftClock(-2)
        field(form, PRE_ORDER_DELIVER_TO).performClick()
        idle()
        val sheet = form.supportFragmentManager.findFragmentByTag("DateTimeDialogFragment")!!.view!!
        val days = sheet.findViewById<DateWheelPicker>(R.id.personal_info_date_wheel_picker)
        val times = sheet.findViewById<TimeWheelPicker>(R.id.personal_info_time_wheel_picker)
        // Eight days are offered: today and the seven after it.
        assertEquals(8, days.displayedValues.size)
        // Now is 11:58 and delivery takes min_time = 60 minutes: the first five-minute step left is 13:00.
        assertEquals("13:00", times.displayedValues.first())
        assertEquals("23:55", times.displayedValues.last())
        days.value = 7
        // Reselects the date the wheel shows, so the time wheel is rebuilt for that day.
        days.selectDate(days.date!!.year, days.date!!.monthOfYear, days.date!!.dayOfMonth, true)
        // On the last day the times run from 00:00 to 12:55.
        assertEquals(listOf("00:00", "12:55"), listOf(times.displayedValues.first(), times.displayedValues.last()))

        days.value = 0
        days.selectDate(days.date!!.year, days.date!!.monthOfYear, days.date!!.dayOfMonth, true)
        // indexOf gives -1 when the time is not offered.
        times.value = times.displayedValues.indexOf("23:30")
        sheet.findViewById<View>(R.id.personal_info_date_time_apply).performClick()
        // 23:30 means cooking at 22:30, after the day's 10:00-22:00, shown as delivery times.
        assertEquals("Delivery is available only at 11:00 - 23:00.", message(dialog()))

        // A time that fits shows in its field at once.
        dialog().dismiss()
        field(form, PRE_ORDER_DELIVER_TO).performClick()
        idle()
        val next = form.supportFragmentManager.findFragmentByTag("DateTimeDialogFragment")!!.view!!
        val nextTimes = next.findViewById<TimeWheelPicker>(R.id.personal_info_time_wheel_picker)
        nextTimes.value = nextTimes.displayedValues.indexOf("13:00")
        next.findViewById<View>(R.id.personal_info_date_time_apply).performClick()
        assertTrue(edit(form, PRE_ORDER_DELIVER_TO).text.isNotEmpty())
    }

    @Test
    fun preOrderTimeOutsideTheIntervalsIsRefused() {
        val form = checkout()
        /** Picks [time] on the [day]th day offered, then applies it when the clock has moved by [minutes]. */
        fun pick(day: Int, time: String, minutes: Int): String {
            // Each pick starts again from Wednesday 12:00 before opening the sheet.
            fixClock()
            field(form, PRE_ORDER_DELIVER_TO).performClick()
            idle()
            val sheet = form.supportFragmentManager.findFragmentByTag("DateTimeDialogFragment")!!.view!!
            val days = sheet.findViewById<DateWheelPicker>(R.id.personal_info_date_wheel_picker)
            val times = sheet.findViewById<TimeWheelPicker>(R.id.personal_info_time_wheel_picker)
            days.value = day
            days.selectDate(days.date!!.year, days.date!!.monthOfYear, days.date!!.dayOfMonth, true)
            times.value = times.displayedValues.indexOf(time)
            // The clock moves between choosing and applying, as if the user waited on the sheet.
            shiftClock(minutes)
            sheet.findViewById<View>(R.id.personal_info_date_time_apply).performClick()
            return dialog().let { it.dismiss(); idle(); message(it) }
        }
        // Two hours later local now is 14:00, after 13:05.
        assertEquals("This time has already passed.", pick(0, "13:05", 120))
        // At 12:30, 13:05 is 35 minutes away, less than the 60 minutes required.
        assertEquals("Please choose a time at least 60 minutes from now.", pick(0, "13:05", 30))
        assertEquals("Pre-orders are accepted at most 7 days ahead.", pick(7, "13:00", -60))
    }

    @Test
    fun paymentsComeFromSettingsAndCashAsksForChange() {
        val form = checkout()
        val spinner = field(form, PAYMENT_TYPE).findViewById<Spinner>(R.id.text_input_spinner)
        assertEquals(listOf("Cash", "Card to the courier", "Card online"),
            (0 until spinner.adapter.count).map { allTexts(spinner.adapter.getView(it, null, spinner)).first() })
        pay(form, 1)
        // The change field is hidden for card payment and shown for cash.
        assertFalse(field(form, CHANGE).isShown)
        pay(form, 0)
        assertTrue(field(form, CHANGE).isShown)
    }

    @Test
    fun orderIsSentWithEveryFieldAndLineAndResentAfterAFailure() {
        val form = checkout()
        fill(form)
        type(form, COMMENT, "Ring twice")
        pay(form, 0)
        type(form, CHANGE, "500")
        val port = server.baseUrl().substringAfter("127.0.0.1:").substringBefore("/").toInt()
        // With the server stopped, sending fails and the retry dialog opens.
        server.stop()
        send(form)
        val resend = dialog()
        assertEquals("Could not send the order. Try again?", message(resend))
        // A new server on the same port, so the retried request reaches it.
        server = BackendServer(port).also { it.start() }
        press(resend, "Repeat")
        val sent = dialog()
        assertEquals("Your order has been sent.", message(sent))

        val order = serverOrders().single()
        // Each form field must arrive under its key; district 101 is the district saved by
        // saveLocation.
        mapOf("name" to "Ann", "phone" to "+4712345678", "street" to "Quay", "home" to "7", "comment" to "Ring twice",
            "change" to "500", "district_id" to "101").forEach { (key, value) -> assertEquals(key, value, order[key].asString) }
        assertEquals("Cash", order["payment"].asJsonObject["name"].asString)
        val line = order["cart_order"].asJsonObject["items"].asJsonArray.single().asJsonObject
        // One line with the item id and the count of 2 set in checkout.
        assertEquals(listOf(10011, 2), listOf(line["id"].asInt, line["count"].asInt))
        // Only the one chosen modifier is sent with the line.
        assertEquals("Thick", line["modifiers"].asJsonArray.single().asJsonObject["name"].asString)

        press(sent, "OK")
        // Pressing OK empties the basket and finishes the form with RESULT_OK.
        assertTrue(main.basket.isEmpty)
        assertTrue(form.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The result goes back to MainActivity by hand, which then shows the order history.
        shadowOf(main).receiveResult(formIntent, Activity.RESULT_OK, null)
        waitUntil { main.supportFragmentManager.findFragmentById(R.id.frame_layout) is HistoryListFragment }
    }

    @Test
    fun webPaymentEndsAsCancelledOrPaid() {
        val form = checkout()
        fill(form)
        pay(form, 2)
        // The first pass ends on a failure URL and the second on a success URL; each pass sends
        // the form again.
        for (url in listOf("https://pay.backend.example/b1/fail", "https://pay.backend.example/b1/success?ok=1")) {
            send(form)
            // The web payment screen is started for a result after the order is sent, so the test
            // waits for it.
            waitUntil { shadowOf(form).peekNextStartedActivityForResult() != null }
            val started = shadowOf(form).nextStartedActivityForResult
            val web = open(started.intent, WebPaymentActivity::class.java)
            val webView = web.findViewById<WebView>(R.id.web_payment_web_view)
            // The expected transaction id is the number of stored orders plus 1000.
            val transaction = serverOrders().size + 1000
            assertEquals("${server.baseUrl()}payment/?transaction_id=$transaction", shadowOf(webView).lastLoadedUrl)
            // The URL is handled by the app, which finishes the web payment screen.
            assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url))
            assertTrue(web.isFinishing)
            // The web screen's result code goes back to the form by hand.
            shadowOf(form).receiveResult(started.intent, shadowOf(web).resultCode, null)
            idle()
        }
        // Both passes stored an order, the cancelled one included.
        assertEquals(2, serverOrders().size)
        val paid = dialog()
        assertEquals("Your order has been sent. The online payment may take a few minutes to be confirmed.", message(paid))
        press(paid, "OK")
        assertTrue(main.basket.isEmpty)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
    }

    private fun postAddress(street: String, district: Int) = PostAddressCommand(RuntimeEnvironment.getApplication(), Address().apply {
        // The address name is the street, the house is always "1", and the district is given.
        name = street; this.street = street; home = "1"; districtId = district
    }).execute()


    private fun rows(list: Activity): List<View> {
        val recycler = list.findViewById<RecyclerView>(R.id.address_list)
        // Idles first so the RecyclerView has laid out its rows.
        idle()
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    private fun choose(form: Activity, row: Int) {
        field(form, SELECT_ADDRESS).performClick()
        val started = shadowOf(form).nextStartedActivityForResult
        // The address list is started for a result with request code 20.
        assertEquals(20, started.requestCode)
        // Removes the same start from the plain list so later checks see only new starts.
        shadowOf(form).nextStartedActivity
        val list = open(started.intent, AddressListActivity::class.java)
        waitUntil { rows(list).size == 2 }
        rows(list)[row].findViewById<View>(R.id.item_address_container).performClick()
        assertTrue(list.isFinishing)
        // The list's result code and intent go back to the form by hand.
        shadowOf(form).receiveResult(started.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        idle()
    }

    @Test
    fun savedAddressFillsTheFormOrMovesToItsDistrict() {
        val form = checkout()
        postAddress("Quay", 101)
        postAddress("Mill Lane", 102)
        // The first address is in district 101, the current one, so it fills the form and starts
        // nothing.
        choose(form, 0)
        assertEquals(listOf("Quay", "1"), listOf(edit(form, STREET).text.toString(), edit(form, HOME).text.toString()))
        assertEquals(null, shadowOf(form).peekNextStartedActivity())

        // The second address is in district 102, so the saved district changes and
        // LocationActivity starts.
        choose(form, 1)
        assertEquals("Mill Lane", edit(form, STREET).text.toString())
        assertEquals(102, LocationPref.district!!.id)
        val location = open(shadowOf(form).nextStartedActivity, LocationActivity::class.java)
        val back = shadowOf(location).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        // LocationActivity leads back to MainActivity at the basket.
        assertEquals(MenuTypeItem.BASKET, back.getSerializableExtra("EXTRA_TYPE_ITEM"))
    }

    @Test
    fun addressesAreListedAddedEditedAndDeleted() {
        val form = checkout()
        // Built through its own controller so its lifecycle can be run again after each edit.
        val controller = Robolectric.buildActivity(AddressListActivity::class.java,
            Intent(form, AddressListActivity::class.java)).setup()
        val list = controller.get()
        waitUntil { list.findViewById<View>(R.id.address_list_empty).isShown }

        fun details(button: View, name: String, street: String) {
            button.performClick()
            val started = shadowOf(list).nextStartedActivityForResult
            val details = open(started.intent, AddressDetailsActivity::class.java)
            details.findViewById<EditText>(R.id.address_details_name).setText(name)
            val inputs = details.findViewById<ViewGroup>(R.id.address_details_fields)
            (inputs.getChildAt(0) as EditText).setText(street)
            (inputs.getChildAt(1) as EditText).setText("5")
            details.findViewById<View>(R.id.address_details_save).performClick()
            waitUntil { details.isFinishing }
            // The list goes through pause, stop, restart, start and resume, as when the details
            // screen closes.
            controller.pause().stop().restart().start().resume()
        }

        details(list.findViewById(R.id.address_list_add), "Home", "Quay")
        waitUntil { rows(list).size == 1 && texts(rows(list)[0]).contains("Home") }
        details(rows(list)[0].findViewById(R.id.item_address_edit), "Work", "Harbour Road")
        waitUntil { texts(rows(list)[0]).contains("Work") }
        // Editing changes the row in place; the list still has one row.
        assertEquals(1, rows(list).size)

        rows(list)[0].findViewById<View>(R.id.item_address_delete).performClick()
        val confirm = dialog()
        // Deleting asks for confirmation first.
        assertEquals("Delete this address?", message(confirm))
        press(confirm, "OK")
        waitUntil { list.findViewById<View>(R.id.address_list_empty).isShown }
    }
}

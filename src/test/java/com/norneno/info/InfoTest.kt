/*
 * Tests the notification, feedback, sales and about screens of MainActivity against the test's
 * BackendServer. serveWith restarts the server on a temporary copy of its data with one file
 * replaced, and serveNotifications builds the notifications file that way. List checks read the
 * texts of the RecyclerView's attached children, so they see only rows that are laid out. That is
 * why the paging tests scroll while advancing the main looper in 50 ms steps. Feedback is sent
 * both through the screen and directly through SendFeedBackCommand, and read back with
 * GetFeedBacksCommand. Pictures are checked by fetching the stored image URL and comparing bytes.
 */
package com.norneno.info

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.EditText
import android.widget.RadioButton
import backend.BackendServer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.norneno.AppTest
import com.norneno.NotifiedRows
import com.norneno.R
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.pref.LocationPref
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.domain.command.GetFeedBacksCommand
import com.norneno.domain.command.SendFeedBackCommand
import com.norneno.presentation.feature.feedback.fragment.FeedBackListFragment
import com.norneno.presentation.feature.main.activity.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.time.Duration

/** Issue 17: notifications, reviews, sending a review, sales and the about page. */
class InfoTest : AppTest() {

    /**
     * A getter, so each use reads the application of the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /** Restarts the stand-in server with its data, [file] replaced by [json]. */
    private fun serveWith(file: String, json: String) {
        val dir = Files.createTempDirectory("data")
        File(BackendServer.DEFAULT_DATA_DIR).listFiles()!!.forEach { it.copyTo(dir.resolve(it.name).toFile()) }
        // The copied file named [file] is overwritten; a name with no copy becomes a new file.
        dir.resolve(file).toFile().writeText(json)
        server.stop()
        server = BackendServer(0, dir)
        // The new URL is set before the cached Retrofit is cleared, so the app's next request goes
        // to the restarted server.
        System.setProperty("norneno.api.url", server.start())
        NetworkUtility.clearRetrofit()
    }

    /** Scrolls [list] to its last row as a fling would, letting its frames run. */
    private fun scrollToEnd(list: RecyclerView) {
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
        // Forty steps of 50 ms give the main looper two seconds of time, so the scroll's frames
        // and any work posted in that span can run.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
    }

    /**
     * Only attached children are read, and rows without any text are dropped.
     */
    private fun rows(list: RecyclerView): List<List<String>> =
        (0 until list.childCount).map { texts(list.getChildAt(it)) }.filter { it.isNotEmpty() }

    private fun dialogTexts() = texts(ShadowDialog.getLatestDialog().window!!.decorView)

    private fun clickDialogButton(title: String) {
        // Depth-first search for the first Button whose text equals [title]; if none is found, the
        // !! on the next line throws.
        fun find(v: View): View? = if (v is android.widget.Button && v.text == title) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Takes the first fragment of type T; first() throws when there is none.
     */
    private inline fun <reified T : Fragment> MainActivity.fragment(): T =
        supportFragmentManager.fragments.filterIsInstance<T>().first()

    /** Branch 1's notifications "Note 1" to "Note [count]", the last the newest. */
    private fun serveNotifications(count: Int, changedAt: Long) {
        // Ids n1 to n[count] with matching titles and messages, so rows can be told apart by
        // number.
        val list = (1..count).joinToString(",") {
            """{"id":"n$it","title":"Note $it","date":"2026-10-${"%02d".format(it)} 12:00:00","message":"Text $it"}"""
        }
        // All notifications sit under branch_id 1.
        serveWith("notifications.json", """{"changed_at":$changedAt,"branches":[{"branch_id":1,"notifications":[$list]}]}""")
    }

    @Test
    fun notificationsArePagedAndRefreshed() {
        serveNotifications(25, 1764583200)
        saveLocation()
        val activity = startMain(MenuTypeItem.NOTIFICATIONS)
        val view = activity.findViewById<RecyclerView>(R.id.list_notification)
        waitUntil { rows(view).isNotEmpty() }
        // Registered only once the first page shows, so it checks the notifications that come
        // after it.
        val notified = NotifiedRows(view.adapter!!).also { view.adapter!!.registerAdapterDataObserver(it) }
        // The newest notification, Note 25, is on top.
        assertTrue(rows(view).first().containsAll(listOf("Note 25", "Text 25")))
        // The older page arrives below the end just scrolled to, so the scroll goes on until it shows.
        waitUntil { scrollToEnd(view); rows(view).any { "Note 1" in it } }
        assertTrue(rows(view).last().contains("Text 1"))

        // A new notification on the server shows on top after a pull-to-refresh.
        serveNotifications(26, 4102444800)
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_notification)
        val onRefresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        // Setting isRefreshing first lets the wait below see the screen end the refresh by
        // clearing it; otherwise the condition could already hold before the refresh ran.
        refresh.isRefreshing = true
        onRefresh.onRefresh()
        waitUntil { !refresh.isRefreshing && rows(view).isNotEmpty() }
        assertTrue(rows(view).first().containsAll(listOf("Note 26", "Text 26")))
        // Exactly 26: the new notification plus the 25 earlier ones, none counted twice.
        waitUntil { view.adapter!!.itemCount == 26 }
        assertEquals(emptyList<String>(), notified.faults)
    }

    @Test
    fun reviewsArePaged() {
        saveLocation()
        (1..25).forEach { SendFeedBackCommand(context, "Review $it", FeedBackType.POSITIVE).execute() }
        val activity = startMain(MenuTypeItem.FEEDBACK)
        val view = activity.findViewById<RecyclerView>(R.id.feedback_list)
        waitUntil { rows(view).isNotEmpty() }
        assertTrue(rows(view).first().containsAll(listOf("Positive", "Review 25")))
        // The first scroll brings in the next page. Once all 25 are loaded, the second scroll
        // reaches the new end, so the oldest row is laid out.
        scrollToEnd(view)
        waitUntil { view.adapter!!.itemCount == 25 }
        scrollToEnd(view)
        assertTrue(rows(view).last().contains("Review 1"))
    }

    @Test
    fun sendingAReview() {
        saveLocation()
        val activity = startMain(MenuTypeItem.FEEDBACK)
        val fragment = activity.fragment<FeedBackListFragment>()
        activity.findViewById<View>(R.id.feedback_write).performClick()
        val send = activity.findViewById<View>(R.id.feedback_send)

        // The text is checked before the type, so each empty field gets its own message in turn.
        send.performClick()
        assertTrue(dialogTexts().contains("Please write your review."))
        activity.findViewById<EditText>(R.id.feedback_text).setText("Great pizza")
        send.performClick()
        assertTrue(dialogTexts().contains("Please choose the review type."))
        activity.findViewById<RadioButton>(R.id.feedback_type_negative).isChecked = true

        // A picture from the gallery.
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        activity.findViewById<View>(R.id.feedback_image_button).performClick()
        clickDialogButton("Choose from gallery")
        // The click does not start the pick at once, so the test waits for the intent to be
        // recorded.
        waitUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picture = byteArrayOf(1, 2, 3, 4, 5)
        val uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
        // Whatever the app reads from this URI now yields these five bytes.
        shadowOf(context.contentResolver).registerInputStream(uri, ByteArrayInputStream(picture))
        // Calls the fragment's onActivityResult directly with the picked URI as data, not through
        // the activity.
        fragment.onActivityResult(146, Activity.RESULT_OK, Intent().setData(uri))
        assertTrue(activity.findViewById<View>(R.id.feedback_image).isShown)

        send.performClick()
        waitUntil { dialogTexts().contains("Thank you! Your review will be published after moderation.") }
        // single() needs exactly one entry on the server, the one just sent.
        val sent = GetFeedBacksCommand(context, 20, null).execute().feedbacks!!.single()
        assertEquals("Great pizza" to FeedBackType.NEGATIVE, sent.text to sent.type)
        // The bytes served at the stored image URL must equal the ones fed in, so the upload
        // carried the picture unchanged.
        assertArrayEquals(picture, URL(sent.image).readBytes())
    }

    @Test
    fun sendingAReviewWithAPhoto() {
        saveLocation()
        // The device reports a camera and an activity that answers ACTION_IMAGE_CAPTURE, so
        // queries for either succeed.
        shadowOf(context.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            android.content.pm.ResolveInfo().apply {
                activityInfo = android.content.pm.ActivityInfo().apply { packageName = "camera"; name = "Camera" }
            })
        val activity = startMain(MenuTypeItem.FEEDBACK)
        val fragment = activity.fragment<FeedBackListFragment>()
        activity.findViewById<View>(R.id.feedback_write).performClick()
        activity.findViewById<EditText>(R.id.feedback_text).setText("Nice place")
        activity.findViewById<RadioButton>(R.id.feedback_type_positive).isChecked = true
        activity.findViewById<View>(R.id.feedback_image_button).performClick()
        clickDialogButton("Take a photo")
        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val photo = byteArrayOf(9, 8, 7)
        // The camera app writes the photo into the file behind the URI it was given.
        val output = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes into cacheDir/images under the last segment of the EXTRA_OUTPUT URI, so that URI
        // must name a file in that directory.
        File(File(context.cacheDir, "images"), output.lastPathSegment!!).writeBytes(photo)
        // The result carries no intent, so the fragment can get the photo only from the file
        // written above.
        fragment.onActivityResult(147, Activity.RESULT_OK, null)

        activity.findViewById<View>(R.id.feedback_send).performClick()
        waitUntil { dialogTexts().contains("Thank you! Your review will be published after moderation.") }
        val sent = GetFeedBacksCommand(context, 20, null).execute().feedbacks!!.single()
        assertArrayEquals(photo, URL(sent.image).readBytes())
    }

    @Test
    fun salesWithPicturesAndDetails() {
        saveLocation()
        val activity = startMain(MenuTypeItem.SALE)
        val view = activity.findViewById<RecyclerView>(R.id.sales_recyclerView)
        waitUntil { view.childCount == 2 }
        assertEquals(listOf(listOf("Two pizzas for one"), listOf("Free lemonade")), rows(view))
        val image = view.getChildAt(0).findViewById<View>(R.id.sale_item_image)
        // Glide keeps the view's picture request as its tag.
        val request = image.tag
        // Reads the request's private model field, the object Glide was asked to load, and expects
        // the sale's image URL on the test server.
        val model = request.javaClass.getDeclaredField("model").apply { isAccessible = true }.get(request)
        assertEquals(server.baseUrl() + "images/sale1.png", model)
        // Clicking the second sale opens it, so its row also shows the description.
        view.getChildAt(1).performClick()
        assertEquals(listOf("Free lemonade", "A free lemonade with every order over 300."), texts(view.getChildAt(1)))
    }

    @Test
    fun aboutPage() {
        // A network without a url is left out; the others show.
        serveWith("about.json", File(BackendServer.DEFAULT_DATA_DIR, "about.json").readText()
            .replace("\"social_networks\": [", "\"social_networks\": [{\"type\": \"vk\"},"))
        saveLocation()
        val activity = startMain(MenuTypeItem.ABOUT)
        waitUntil { activity.findViewById<TextView>(R.id.about_description)?.text?.isNotEmpty() == true }
        val shown = texts(activity)
        assertTrue(shown.containsAll(listOf("Wood-fired pizza since 2009.", "Mon-Sat", "10:00 – 22:00", "Sun",
            "11:00 – 23:00", LocationPref.district!!.phone, "Facebook", "Instagram")))

        activity.findViewById<View>(R.id.about_phone).performClick()
        // The phone row dials the district's number through a tel: URI.
        assertEquals(Uri.parse("tel:" + LocationPref.district!!.phone), shadowOf(activity).nextStartedActivity.data)
        val social = activity.findViewById<android.view.ViewGroup>(R.id.about_social_group)
        // Only the two networks that have a URL get views, so the entry added first is missing and
        // index 1 is the second of those.
        assertEquals(2, social.childCount)
        social.getChildAt(1).performClick()
        assertEquals(Uri.parse("https://instagram.example/norneno"), shadowOf(activity).nextStartedActivity.data)

        // One second of looper time lets the map view start before the map is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        var map: GoogleMap? = null
        activity.findViewById<MapView>(R.id.about_map).getMapAsync { map = it }
        waitUntil { map != null }
        // One marker per pickup point, in this order.
        assertEquals(listOf("Harbour restaurant", "Old Town kiosk"), map!!.markers.map { it.title })
        assertEquals("Build a route", map!!.markers[1].snippet)
        // Calls the info window listener directly, as a tap on the second marker's info window
        // would.
        map!!.onInfoWindowClickListener.onInfoWindowClick(map!!.markers[1])
        val route = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, route.action)
        // The part after q= is split at "(": for …q=59.9111,10.746(Old Town kiosk) the place is
        // "59.9111,10.746" and the name "Old Town kiosk)". The closing parenthesis stays, which is
        // why the last assertion expects it.
        val (place, name) = route.data!!.schemeSpecificPart.substringAfter("q=").split("(")
        val (latitude, longitude) = place.split(",").map { it.toDouble() }
        assertEquals(59.9111, latitude, 1e-4)
        assertEquals(10.746, longitude, 1e-4)
        assertEquals("Old Town kiosk)", name)
    }
}

/*
 * Shows the about page. It fills the description, schedule, phone and social links from an About,
 * and places the pickup points on the map once the map is ready. The lifecycle methods run only
 * when the view is registered as an observer of the fragment's lifecycle. No method handles
 * ON_DESTROY, so the owner must call destroy to end the map.
 */
package com.norneno.presentation.feature.about.view

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.OnLifecycleEvent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.MapView
import com.norneno.R
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.about.About
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.setVisible
import com.norneno.extension.visible
import com.norneno.presentation.feature.about.manager.MapManager

/**
 * Root of fragment_about: the map of the pickup points, the description, the opening hours, the
 * phone and the social networks. The map follows the fragment's lifecycle.
 */
class AboutScreenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                @AttrRes defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), AboutView {

    private val mapView: MapView by bind(R.id.about_map)
    private val descriptionView: TextView by bind(R.id.about_description)
    private val scheduleView: ScheduleView by bind(R.id.about_schedule)
    private val phoneView: TextView by bind(R.id.about_phone)
    private val socialGroup: LinearLayout by bind(R.id.about_social_group)
    private val progressView: View by bind(R.id.about_progress)

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        // The map gets no saved state, so its camera is not restored after recreation.
        mapView.onCreate(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        mapView.onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        mapView.onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        mapView.onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        mapView.onStop()
    }

    /**
     * May run again; the social links are cleared first, so none are duplicated.
     */
    override fun populate(about: About, phone: String?) {
        descriptionView.text = about.description
        descriptionView.setVisible(!about.description.isNullOrEmpty())

        val workTime = about.workTime
        scheduleView.setVisible(workTime != null)
        workTime?.let { scheduleView.populate(it) }

        phoneView.text = phone
        phoneView.setVisible(!phone.isNullOrEmpty())
        // The dial URI is built from the phone text as given. The listener is set even when the
        // view is hidden.
        phoneView.setOnClickListener { context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))) }

        socialGroup.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Null entries in the list are skipped.
        about.socialNetworks?.filterNotNull()?.forEach { network ->
            val view = inflater.inflate(R.layout.item_about_social, socialGroup, false) as TextView
            // Capitalises the first letter of the network type, so "instagram" becomes
            // "Instagram".
            view.text = network.type.replaceFirstChar { it.titlecase() }
            view.setOnClickListener { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(network.url))) }
            socialGroup.addView(view)
        }
        // The group is hidden when no network was added.
        socialGroup.setVisible(socialGroup.childCount > 0)

        // The schedule closes the page when nothing follows it.
        if (phone.isNullOrEmpty() && socialGroup.childCount == 0) scheduleView.hideDivider()
    }

    override fun initMap(pickupAddresses: List<PickupAddress>?) {
        // Runs when the map is ready. Clearing it first keeps repeated calls from stacking
        // markers.
        mapView.getMapAsync { map ->
            map.clear()
            // Null addresses are treated as an empty list, so the map is simply left cleared.
            MapManager.loadAddresses(context, map, pickupAddresses ?: emptyList())
            // The info window offers a route to the pickup point.
            map.setOnInfoWindowClickListener { marker ->
                val position = marker.position
                // Builds a geo query from the marker's position and title. The title is encoded so
                // spaces and brackets keep the URI valid: position 55.75, 37.61 and title "Main
                // hall" give "geo:0,0?q=55.75,37.61(Main%20hall)".
                val uri = Uri.parse("geo:0,0?q=${position.latitude},${position.longitude}(${Uri.encode(marker.title.orEmpty())})")
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }

    override fun destroy() {
        // Ends the map view. The owner calls this, since no lifecycle event does.
        mapView.onDestroy()
    }

    override fun showProgress() {
        progressView.visible()
    }

    override fun hideProgress() {
        progressView.gone()
    }
}

/*
 * Lets the user pick one location from a list handed over in the launching intent. The activity
 * reads its title, items and level from the intent and passes the items and the search view to the
 * list view. When a row is tapped, it logs an event that matches the level and finishes with the
 * tapped id as its result.
 */
package com.norneno.presentation.feature.locations.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import com.norneno.R
import com.norneno.analytics.eventprovider.LocationsEvents
import com.norneno.data.dto.locations.LocationModel
import com.norneno.domain.di.component.AppComponent
import com.norneno.extension.bind
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.feature.locations.view.ILocationListView
import java.util.ArrayList

/**
 * Lists one level of locations (countries, cities or districts) with a text search; the chosen
 * row's id is returned under EXTRA_SELECTED_ID.
 */
class LocationListActivity : NorneNoBaseActivity() {

    /**
     * These are the intent keys that the caller fills and that the result is read under.
     */
    companion object {
        const val EXTRA_ITEMS = "EXTRA_ITEMS"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_TYPE = "EXTRA_TYPE"
        const val EXTRA_SELECTED_ID = "EXTRA_SELECTED_ID"

        /**
         * These level codes choose the analytics event. Any value other than 0 or 1 is logged as a
         * district.
         */
        const val TYPE_COUNTRY = 0
        const val TYPE_CITY = 1
        const val TYPE_DISTRICT = 2
    }

    private val toolbar: Toolbar by bind(R.id.location_list_toolbar)
    private val searchView: SearchView by bind(R.id.location_list_search)
    private val locationListView: ILocationListView by bind(R.id.location_list_view)

    /**
     * The base activity calls this to have the app component inject this activity.
     */
    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bound views below are found in this layout, so it is set before any of them is used.
        setContentView(R.layout.activity_location_list)
        // The title is null when the caller sends no EXTRA_TITLE.
        toolbar.title = intent.getStringExtra(EXTRA_TITLE)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // The cast is unchecked. A missing extra, or one that is not an ArrayList, gives an empty
        // list instead of an exception.
        @Suppress("UNCHECKED_CAST")
        val items = intent.getSerializableExtra(EXTRA_ITEMS) as? ArrayList<LocationModel> ?: ArrayList()
        locationListView.initItems(items)
        locationListView.initSearchView(searchView)
        locationListView.locationSelected { id ->
            when (intent.getIntExtra(EXTRA_TYPE, TYPE_COUNTRY)) {
                TYPE_COUNTRY -> LocationsEvents.chosenCountry()
                TYPE_CITY -> LocationsEvents.chosenCity()
                else -> LocationsEvents.chosenDistrict()
            }
            // The id goes back under EXTRA_SELECTED_ID through the base activity's
            // finishWithResult.
            finishWithResult(Intent().putExtra(EXTRA_SELECTED_ID, id))
        }
    }
}

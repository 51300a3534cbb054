/*
 * A RecyclerView that keeps the full location list in items and the visible subset in shownItems.
 * initItems and every query change run filter, which rebuilds shownItems and refreshes the
 * adapter. Rows are bound from shownItems by position, and a tap reports the row's id to the
 * listener set through locationSelected.
 */
package com.norneno.presentation.feature.locations.view

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norneno.R
import com.norneno.analytics.eventprovider.LocationsEvents
import com.norneno.data.dto.locations.LocationModel
import java.util.ArrayList

/**
 * List of locations filtered by the text of the given search view.
 */
class LocationListView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), ILocationListView {

    /**
     * Holds the full list. Only initItems replaces it; filter only reads it.
     */
    private var items: List<LocationModel> = emptyList()
    /**
     * The adapter reads this list. filter refills it in place and never reassigns it.
     */
    private val shownItems = ArrayList<LocationModel>()
    /**
     * Stays null until locationSelected is called, and taps do nothing before that.
     */
    private var selectListener: ((String) -> Unit)? = null
    private val locationAdapter = LocationAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = locationAdapter
    }

    /**
     * Keeps a reference to the caller's list. filter(null) then shows every item.
     */
    override fun initItems(items: ArrayList<LocationModel>) {
        this.items = items
        filter(null)
    }

    override fun initSearchView(searchView: SearchView?) {
        // With a null search view, the list stays unfiltered.
        searchView ?: return
        searchView.setOnSearchClickListener { LocationsEvents.clickInSearchView() }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit and each text change both filter, so the list follows every keystroke.
            // Returning true marks the event as handled.
            override fun onQueryTextSubmit(query: String?): Boolean {
                filter(query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                filter(newText)
                return true
            }
        })
    }

    override fun locationSelected(selectListener: (String) -> Unit) {
        this.selectListener = selectListener
    }

    /**
     * Trims the text and matches it as a case-insensitive substring of the name: " ber " matches
     * "Berlin". Null or blank text shows all items.
     */
    private fun filter(text: String?) {
        val query = text?.trim().orEmpty()
        shownItems.clear()
        shownItems.addAll(items.filter { query.isEmpty() || it.name.contains(query, ignoreCase = true) })
        // The subset can change at any position, so the whole list is refreshed.
        locationAdapter.notifyDataSetChanged()
    }

    private inner class LocationAdapter : RecyclerView.Adapter<LocationHolder>() {
        /**
         * The row is inflated against the parent for its layout params but is not attached to it.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationHolder =
                LocationHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_location, parent, false))

        override fun getItemCount(): Int = shownItems.size

        override fun onBindViewHolder(holder: LocationHolder, position: Int) {
            // The row layout's root has to be a TextView, or the cast on the next line throws.
            val item = shownItems[position]
            (holder.itemView as TextView).text = item.name
            // The listener is set again on every bind, so a recycled row reports its current item.
            // selectListener is read at tap time, so it can be registered after the rows are
            // bound.
            holder.itemView.setOnClickListener { selectListener?.invoke(item.id) }
        }
    }

    /**
     * The holder keeps no state beyond its view.
     */
    private class LocationHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

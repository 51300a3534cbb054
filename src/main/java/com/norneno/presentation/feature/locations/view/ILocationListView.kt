/*
 * Contract for a location list screen: fill it with LocationModel items, attach an optional search
 * view, and report each selection as a string.
 */
package com.norneno.presentation.feature.locations.view

import android.support.v7.widget.SearchView

import com.norneno.data.dto.locations.LocationModel

import java.util.ArrayList

interface ILocationListView {
    fun initItems(items: ArrayList<LocationModel>)
    fun initSearchView(searchView: SearchView?)
    fun locationSelected(selectListener: (String) -> Unit)
}

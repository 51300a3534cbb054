/*
 * Contract for the about screen's root view: it observes the lifecycle, shows progress, fills in
 * data and the map, and releases itself.
 */
package com.norneno.presentation.feature.about.view

import android.arch.lifecycle.LifecycleObserver

import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.about.About
import com.norneno.presentation.base.view.IProgress

interface AboutView : LifecycleObserver, IProgress {

    fun populate(about: About, phone: String?)

    fun initMap(pickupAddresses: List<PickupAddress>?)

    fun destroy()
}

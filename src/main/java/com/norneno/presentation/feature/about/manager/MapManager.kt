/*
 * Adds a map marker for each pickup address that has coordinates, using one pin bitmap tinted with
 * the accent colour, and returns the markers it added. The camera is then moved to show them.
 * Several markers are fitted into a box as wide as the screen and as high as a dimension resource.
 * A single marker is centred at zoom 15. With no markers the camera is not moved.
 */
package com.norneno.presentation.feature.about.manager

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.DisplayMetrics
import android.view.WindowManager

import com.norneno.R
import com.norneno.data.dto.PickupAddress
import com.norneno.extension.accentColor
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import unnamed.colorFilter

object MapManager {

    fun loadAddresses(context: Context, googleMap: GoogleMap, addresses: List<PickupAddress>): List<Marker> {
        if (addresses.isEmpty()) {
            return emptyList()
        }

        // Only a mutable ARGB_8888 copy can be tinted. The same bitmap serves every marker.
        val icon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_map_pin).copy(Bitmap.Config.ARGB_8888, true)
        icon?.colorFilter(context.accentColor)

        val markers = mutableListOf<Marker>()
        // The bounds include only coordinates that actually get a marker.
        val builder = LatLngBounds.builder()
        addresses.forEach { address ->
            val latitude = address.latitude
            val longitude = address.longitude
            // addresses without coordinates (null or zero) are skipped
            if (latitude != null && latitude != 0f && longitude != null && longitude != 0f) {
                val latLng = LatLng(latitude.toDouble(), longitude.toDouble())

                builder.include(latLng)

                val marker = MarkerOptions()
                        .position(latLng)
                        .title(address.name)
                        .snippet(context.getString(R.string.about_map_build_route))

                // If the copy is null, the marker keeps the map's default pin.
                if (icon != null) {
                    marker.icon(BitmapDescriptorFactory.fromBitmap(icon))
                }

                markers.add(googleMap.addMarker(marker))
            }
        }

        val cameraHeight = context.resources.getDimensionPixelOffset( R.dimen.about_camera_height)
        // Example: a height of 400 px gives 40 px of padding.
        val cameraPadding = cameraHeight * 0.1

        with (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager) {
            val metrics = DisplayMetrics()
            defaultDisplay.getMetrics(metrics)

            // The box uses the screen width, not the map view's measured width.
            val cameraWidth = metrics.widthPixels

            if (markers.size > 1) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), cameraWidth, cameraHeight, cameraPadding.toInt()))
            } else if (markers.size == 1) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(markers[0].position, 15f))
            }
        }

        return markers
    }
}

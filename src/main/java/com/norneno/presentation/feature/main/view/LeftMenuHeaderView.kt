/*
 * Shows the chosen city and district and offers a dial action when a phone number is known. The
 * owner sets district and changeLocationListener and then calls update. The click handlers are
 * attached once after inflation and read those fields when tapped.
 */
package com.norneno.presentation.feature.main.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.analytics.eventprovider.LeftMenuEvents
import com.norneno.data.dto.locations.District
import com.norneno.data.pref.LocationPref
import com.norneno.extension.bind
import com.norneno.extension.setVisible

/**
 * Root of header_left_menu: the chosen location with the change-location and call actions.
 */
class LeftMenuHeaderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The child views are looked up through bind and exist only after inflation.
     */
    private val districtTextView: TextView by bind(R.id.left_menu_header_district)
    private val changeLocationView: View by bind(R.id.left_menu_header_change_location)
    private val callView: View by bind(R.id.left_menu_header_call)

    /**
     * Set by the main view; null falls back to the saved district.
     */
    var district: District? = null
    /**
     * Called on a tap on the change-location view. While it is null, the tap does nothing.
     */
    var changeLocationListener: (() -> Unit)? = null

    /**
     * The children exist only once inflation has finished, so the handlers are attached here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        changeLocationView.setOnClickListener { changeLocationListener?.invoke() }
        callView.setOnClickListener { callUs() }
    }

    /**
     * Call after district or the saved location changes. Empty names are dropped before joining:
     * city "X" with an empty district name shows "X" with no trailing comma.
     */
    fun update() {
        val currentDistrict = district ?: LocationPref.district
        // The city and the district, as far as they are known.
        districtTextView.text = listOfNotNull(LocationPref.city?.name, currentDistrict?.name)
                .filter { it.isNotEmpty() }
                .joinToString(", ")
        // The call view is shown only when the current district has a non-empty phone.
        callView.setVisible(!currentDistrict?.phone.isNullOrEmpty())
    }

    private fun callUs() {
        // The district is resolved again at tap time, so a number is dialed even if update was not
        // called after a change.
        val phone = (district ?: LocationPref.district)?.phone
        if (phone.isNullOrEmpty()) return
        LeftMenuEvents.clickCallUs()
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }
}

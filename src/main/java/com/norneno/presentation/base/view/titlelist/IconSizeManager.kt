/*
 * Sizes an ImageView to fit a given drawable. The drawable's resource entry name picks a width and
 * height in dp, which are converted to pixels through Globals, and the view's padding is then
 * added onto its layout params. Unknown names fall back to 18 by 18 dp, and a zero resource leaves
 * the view untouched.
 */
package com.norneno.presentation.base.view.titlelist

import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.norneno.domain.Globals
import com.norneno.extension.convertDpToPx

object IconSizeManager {

    /**
     * Both sizes are converted to pixels once, at construction.
     */
    class SizeContainer(widthDp: Float, heightDp: Float) {
        val widthPx: Float = Globals.getInstance().convertDpToPx(widthDp)
        val heightPx: Float = Globals.getInstance().convertDpToPx(heightDp)
    }

    fun calculateIconImage(view: ImageView, @DrawableRes iconRes: Int) {
        if (iconRes == 0) return

        // getResourceName returns "package:type/entry", so index 1 is the entry; e.g.
        // "com.norneno:drawable/ic_bell" gives "ic_bell".
        val nameIcon = Globals.getInstance().resources.getResourceName(iconRes).split("/")[1]

        val sizeContainer = when (nameIcon) {
            "ic_house_tree" -> SizeContainer(24f, 24f)
            "ic_calendar" -> SizeContainer(17f, 17f)
            "ic_filled_flower" -> SizeContainer(20f, 21f)
            "ic_telephone" -> SizeContainer(18f, 18f)
            "ic_discount" -> SizeContainer(21f, 21f)
            "ic_credit_card" -> SizeContainer(18f, 13f)
            "ic_filled_food_and_drink" -> SizeContainer(20f, 15f)
            "ic_email" -> SizeContainer(18f, 15f)
            "ic_floor" -> SizeContainer(15f, 16f)
            "ic_hotel" -> SizeContainer(16f, 23f)
            "ic_house" -> SizeContainer(20f, 20f)
            "ic_map" -> SizeContainer(20f, 17f)
            "ic_party" -> SizeContainer(24f, 24f)
            "ic_postcard" -> SizeContainer(24f, 17f)
            "ic_filled_other" -> SizeContainer(18f, 18f)
            "ic_apartment" -> SizeContainer(14f, 18f)
            "ic_footprint" -> SizeContainer(17f, 23f)
            "ic_cancel" -> SizeContainer(16f, 16f)
            "ic_change" -> SizeContainer(14f, 23f)
            "ic_comment" -> SizeContainer(19f, 18f)
            "ic_country" -> SizeContainer(20f, 21f)
            "ic_family" -> SizeContainer(23f, 21f)
            "ic_mappin" -> SizeContainer(15f, 19f)
            "ic_bell" -> SizeContainer(14f, 17f)
            "ic_case" -> SizeContainer(20f, 18f)
            "ic_city" -> SizeContainer(17f, 21f)
            "ic_code" -> SizeContainer(18f, 19f)
            "ic_name" -> SizeContainer(23f, 12f)
            "ic_person" -> SizeContainer(17f, 19f)
            "ic_wallet" -> SizeContainer(19f, 18f)
            else -> SizeContainer(18f, 18f)
        }

        val params = view.layoutParams
        // A view without layout params keeps its size and is not re-laid out.
        params?.let {
            // Pixels are truncated before padding is added; e.g. if 17 dp converts to 34 px and
            // top and bottom padding are 4 each, the height becomes 42.
            params.height = sizeContainer.heightPx.toInt() + view.paddingTop + view.paddingBottom
            params.width = sizeContainer.widthPx.toInt() + view.paddingStart + view.paddingEnd
            view.requestLayout()
        }
    }
}

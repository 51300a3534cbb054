/*
 * Binds a sale card and toggles its description on tap. populate stores the sale and fills the
 * picture, title and description; the click listener set in onFinishInflate flips isShowDetail on
 * that stored sale. Both paths end in updateDetail, the only place that sets the description's
 * visibility.
 */
package com.norneno.presentation.feature.sale.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.analytics.eventprovider.SalesEvents
import com.norneno.data.dto.Sale
import com.norneno.extension.bind
import com.norneno.extension.setVisible
import com.norneno.presentation.base.view.WebImageView

/**
 * A sale card: its picture and title; a tap opens or closes the description. Whether it is open
 * is kept on the sale, so a rebound card shows the same state.
 */
class SalesItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView: WebImageView by bind(R.id.sale_item_image)
    private val titleView: TextView by bind(R.id.sale_item_title)
    private val descriptionView: TextView by bind(R.id.sale_item_description)

    /**
     * Null until the first populate; a tap before then does nothing.
     */
    private var sale: Sale? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        setOnClickListener {
            val sale = sale ?: return@setOnClickListener
            sale.isShowDetail = !sale.isShowDetail
            // Logged only when a tap opens the description, not when it closes it.
            if (sale.isShowDetail) SalesEvents.clickSale()
            updateDetail(sale)
        }
    }

    fun populate(item: Sale) {
        sale = item
        imageView.setImageUrl(item.imageUrl, false, scaleType = ImageView.ScaleType.CENTER_CROP)
        titleView.text = item.title
        descriptionView.text = item.description
        updateDetail(item)
    }

    private fun updateDetail(item: Sale) {
        descriptionView.setVisible(item.isShowDetail)
    }
}

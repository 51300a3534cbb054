/*
 * Shows a list of Sale items in a RecyclerView, one list_item_sale row per sale. The base
 * RecyclerListAdapter holds the list and supplies getItem, and each holder forwards its sale to
 * the row view.
 */
package com.norneno.presentation.feature.sale.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norneno.R
import com.norneno.data.dto.Sale
import com.norneno.presentation.feature.sale.view.SalesItemView
import com.norneno.uikit.recyclerlist.RecyclerListAdapter

class SalesAdapter(sales: List<Sale>) : RecyclerListAdapter<Sale, SalesAdapter.SalesViewHolder>(sales) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_sale, parent, false)
        return SalesViewHolder(view)
    }

    override fun onBindCustomViewHolder(holder: SalesViewHolder, position: Int) {
        holder.populate(getItem(position))
    }

    inner class SalesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The cast requires the root of list_item_sale to be a SalesItemView; any other root
         * throws ClassCastException when a holder is created.
         */
        private val salesItemView: SalesItemView = itemView as SalesItemView

        fun populate(item: Sale) {
            salesItemView.populate(item)
        }

    }

}

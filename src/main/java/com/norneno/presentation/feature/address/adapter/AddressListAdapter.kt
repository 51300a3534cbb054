/*
 * Shows a list of addresses, one row per item. It reports taps on a row, its edit button or its
 * delete button to the host as that row's adapter position. Each holder wires its clicks once, in
 * init. The click handlers read the three listener fields only when a click happens, so the
 * listeners can be set or replaced after rows already exist.
 */
package com.norneno.presentation.feature.address.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.norneno.R
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.address.AddressType
import com.norneno.extension.bind
import com.norneno.uikit.recyclerlist.RecyclerListAdapter

class AddressListAdapter(items: List<Address>) : RecyclerListAdapter<Address, AddressListAdapter.AddressHolder>(items) {

    /**
     * Each listener gets the position of the tapped row; a tap does nothing while its listener is
     * null.
     */
    var selectListener: ((Int) -> Unit)? = null
    var editListener: ((Int) -> Unit)? = null
    var deleteListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            AddressHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_address, parent, false))

    override fun onBindCustomViewHolder(holder: AddressHolder?, position: Int) {
        holder?.init(getItem(position))
    }

    inner class AddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val container: View by itemView.bind(R.id.item_address_container)
        private val icon: ImageView by itemView.bind(R.id.item_address_icon)
        private val title: TextView by itemView.bind(R.id.item_address_name)
        private val district: TextView by itemView.bind(R.id.item_address_district)
        private val edit: View by itemView.bind(R.id.item_address_edit)
        private val delete: View by itemView.bind(R.id.item_address_delete)

        init {
            // adapterPosition is read at click time, so a moved row reports its current position;
            // it can be RecyclerView.NO_POSITION while the row is being removed.
            container.setOnClickListener { selectListener?.invoke(adapterPosition) }
            edit.setOnClickListener { editListener?.invoke(adapterPosition) }
            delete.setOnClickListener { deleteListener?.invoke(adapterPosition) }
        }

        fun init(address: Address) {
            // An address with no type gets the home icon.
            icon.setImageResource(address.type?.iconRes ?: AddressType.HOME.iconRes)
            title.text = address.name
            district.text = address.districtName
        }
    }
}

/*
 * Shows a list of labels in a RecyclerView with at most one highlighted entry. A callback from a
 * LabelItemView goes through selectLabel, which moves the highlight and then forwards the label,
 * or null, to labelListener.
 */
package com.norneno.presentation.feature.menu.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.foods.Label
import com.norneno.presentation.feature.menu.view.LabelItemView

private const val UNSELECTED_POSITION = -1

class LabelMenuAdapter(
        var labelListener: ((Label?) -> Unit)? = null
) : RecyclerView.Adapter<LabelMenuAdapter.LabelMenuViewHolder>() {

    val items = mutableListOf<Label>()
    /**
     * Index in items of the highlighted label, or UNSELECTED_POSITION; onBindViewHolder compares
     * each row's position against it.
     */
    private var selectedPosition = UNSELECTED_POSITION

    fun updateLabels(labels: List<Label>?) {
        if (labels != null) {
            items.clear()
            items.addAll(labels)
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LabelMenuViewHolder {
        LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_label, parent, false)
                .apply {
                    // The callback is set only if labelListener is non-null when the row is
                    // created, and the layout root must be a LabelItemView or the cast throws.
                    if (labelListener != null) {
                        (this as LabelItemView).setLabelListener(::selectLabel)
                    }
                }
                .let {
                    return LabelMenuViewHolder(it as LabelItemView)
                }
    }

    override fun onBindViewHolder(holder: LabelMenuViewHolder, position: Int) {
        val label = items[position]
        holder.populate(label, position == selectedPosition)
    }

    private fun selectLabel(label: Label?) {
        // A null label clears the highlight; indexOf finds the first equal item and returns -1,
        // the same as UNSELECTED_POSITION, when none matches.
        updateSelectPosition(if (label == null) UNSELECTED_POSITION else items.indexOf(label))
        labelListener?.invoke(label)
    }

    fun unselectLabel() {
        updateSelectPosition(UNSELECTED_POSITION)
    }

    private fun updateSelectPosition(position: Int) {
        val prevSelectedPosition = selectedPosition
        selectedPosition = position

        // Rebinds both the old and the new row, so moving the selection from 2 to 5 clears row 2
        // and highlights row 5.
        notifyItemChanged(prevSelectedPosition)
        notifyItemChanged(selectedPosition)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class LabelMenuViewHolder(var labelItemView: LabelItemView) : RecyclerView.ViewHolder(labelItemView) {

        fun populate(item: Label, selected: Boolean) {
            labelItemView.populate(item)
            labelItemView.setSelected(selected)
        }
    }
}

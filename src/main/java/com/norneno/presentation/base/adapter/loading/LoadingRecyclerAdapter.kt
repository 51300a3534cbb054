/*
 * Base adapter that appends one loading row after its items while isLoadingVisible is true. That
 * row always sits at position items.size. Subclasses supply only the item rows through the custom
 * create and bind methods. setItems replaces the whole list, while addItems appends a page and
 * notifies only the new range.
 */
package com.norneno.presentation.base.adapter.loading

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R

/**
 * Must differ from every value getCustomItemViewType returns, or an item row would get a loading
 * holder.
 */
private const val TYPE_LOADING = 100

/**
 * A list adapter that can show a loading row after its items while the next page is on its way.
 * Subclasses create and bind the item rows only.
 */
abstract class LoadingRecyclerAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    protected val items = mutableListOf<T>()

    /**
     * True while more pages may follow; the loading row is shown only then.
     */
    var isLoadingVisible = false
        set(value) {
            // Without this guard, repeating a value would notify a second insert or remove and put
            // the RecyclerView's count out of step with getItemCount.
            if (field == value) return
            field = value
            // With 5 items the loading row is at position 5 and the count becomes 6. Removing it
            // also uses position 5.
            if (value) notifyItemInserted(items.size) else notifyItemRemoved(items.size)
        }

    val lastItem: T?
        get() = items.lastOrNull()

    fun isEmpty(): Boolean = items.isEmpty()

    fun setItems(newItems: List<T>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    fun addItems(newItems: List<T>) {
        val start = items.size
        items.addAll(newItems)
        // New items go in before the loading row, which shifts down to the new items.size.
        notifyItemRangeInserted(start, newItems.size)
    }

    fun getItem(position: Int): T = items[position]

    override fun getItemCount(): Int = items.size + if (isLoadingVisible) 1 else 0

    override fun getItemViewType(position: Int): Int =
            if (position >= items.size) TYPE_LOADING else getCustomItemViewType(position)

    open fun getCustomItemViewType(position: Int): Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == TYPE_LOADING) {
                LoadingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_loading_progress, parent, false))
            } else {
                onCreateCustomViewHolder(parent, viewType)
            }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row needs no binding. The unchecked cast holds because every other holder
        // comes from onCreateCustomViewHolder.
        if (holder !is LoadingViewHolder) onBindCustomViewHolder(holder as VH, position)
    }

    abstract fun onCreateCustomViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun onBindCustomViewHolder(holder: VH, position: Int)

    private class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}

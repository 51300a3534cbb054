/*
 * Base ArrayAdapter for spinners that shows each item as the text from getFormatShowingItemName.
 * The closed spinner view is unpadded, and drop-down rows get padding_full with a transparent
 * background. Both inflate list_item_spinner, whose root must be a TextView or the casts fail.
 */
package com.norneno.presentation.base.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.norneno.R

abstract class BaseSpinnerAdapter<T>(
        context: Context,
        data: List<T>
) : ArrayAdapter<T>(context, R.layout.list_item_spinner, data) {

    /**
     * Resolved once to whole pixels at construction.
     */
    private val padding = context.resources.getDimensionPixelOffset(R.dimen.padding_full)

    override fun getView(position: Int,
                         oldView: View?,
                         parentView: ViewGroup): View {
        var view = oldView

        // Styling is applied only on fresh inflation. A recycled view keeps whatever padding it
        // was created with.
        if (view == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_spinner, parentView, false)

            view.setPadding(0, 0, 0, 0)
        }

        view as TextView
        view.text = getFormatShowingItemName(getItem(position))
        return view
    }


    override fun getDropDownView(position: Int,
                                 oldView: View?,
                                 parentView: ViewGroup): View {
        var view = oldView

        if (view == null) {
            view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_spinner, parentView, false)

            view.setPadding(padding, padding, padding, padding)
            view.setBackgroundColor(Color.TRANSPARENT)
        }

        view as TextView
        view.text = getFormatShowingItemName(getItem(position))
        return view
    }

    abstract fun getFormatShowingItemName(item: T): String
}

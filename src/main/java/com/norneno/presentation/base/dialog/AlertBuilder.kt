/*
 * Builds the buttons of a custom dialog. Each extension function appends one DialogModel, and
 * items exposes them in the order they were added.
 */
package com.norneno.presentation.base.dialog

import android.support.annotation.StringRes
import com.norneno.R
import com.norneno.data.dto.DialogModel
import com.norneno.extension.getString

/**
 * Collects the buttons of a custom dialog in the order they are added.
 */
class AlertBuilder {
    private val mutableItems = mutableListOf<DialogModel>()

    /**
     * Returns the builder's own list, not a copy, so buttons added later also show in it.
     */
    val items: List<DialogModel>
        get() = mutableItems

    /**
     * Internal, so only code in this module can add buttons.
     */
    internal fun addItem(item: DialogModel) {
        mutableItems.add(item)
    }
}

fun AlertBuilder.okButton(listener: () -> Unit) =
    addItem(DialogModel(getString(R.string.dialog_ok), listener, true))

fun AlertBuilder.cancelButton(listener: () -> Unit) =
    addItem(DialogModel(getString(R.string.dialog_cancel), listener, true))

fun AlertBuilder.customButton(title: String, listener: () -> Unit) =
    addItem(DialogModel(title, listener, true))

/**
 * Looks up the title in the resources, then adds the button as the String overload does.
 */
fun AlertBuilder.customButton(@StringRes titleRes: Int, listener: () -> Unit) =
    customButton(getString(titleRes), listener)

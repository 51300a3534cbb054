/*
 * Lists food parameters by their full description in a dialog and passes the tapped row's index to
 * a listener.
 */
package com.norneno.presentation.feature.menu.dialog

import android.app.Dialog
import android.content.Context
import android.support.v7.app.AlertDialog

import com.norneno.data.dto.foods.FoodParameter

class ChooseFoodParametersDialog(context: Context, parameters : List<FoodParameter>){

    private val dialog: Dialog
    /**
     * This is read on each tap, so it can be set after construction. The index equals the
     * parameter's position in the given list, because map keeps order.
     */
    var listener: ((Int) -> Unit)? = null

    init {
        val list = parameters.map { it.fullDescription }.toTypedArray<CharSequence>()
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder.setItems(list) { _, i -> listener?.invoke(i) }
        // builder.show() creates and displays the dialog while this object is being constructed.
        dialog = builder.show()
    }

    fun show() {
        dialog.show()
    }
}

package com.norneno.data.dto

/**
 * One button of a dialog: its text, what a click does, and whether the click closes the dialog.
 */
data class DialogModel(val title: String,
					   val clickListener: (() -> Unit)?,
					   val dismissDialog: Boolean)

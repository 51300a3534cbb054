/*
 * Builds and shows alert dialogs from a custom layout. Each showDialog overload, whether on a
 * fragment or a Context, ends in the Context version that takes a title and a message. That
 * version does nothing in screenshot mode and otherwise shows what initDialog builds, while
 * createDialog returns the built dialog without showing it. initDialog fills in the title and
 * message, runs the caller's init block on an AlertBuilder, and turns each collected item into a
 * button.
 */
package com.norneno.extension

import android.content.Context
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.DialogModel
import com.norneno.data.pref.SettingsPref
import com.norneno.presentation.base.dialog.AlertBuilder
import com.norneno.presentation.base.fragment.BaseFragment

/**
 * Resolves the string resource through the fragment before delegating, and a null id means no
 * message.
 */
fun BaseFragment.showDialog(
	@StringRes messageInt: Int? = null,
	cancelable: Boolean = true,
	init: (AlertBuilder.() -> Unit)? = null) =
	context.showDialog(null, messageInt?.let { this.getString(it) }, cancelable, init)

fun BaseFragment.showDialog(
	message: String? = null,
	cancelable: Boolean = true,
	init: (AlertBuilder.() -> Unit)? = null) = context.showDialog(null, message, cancelable, init)

fun BaseFragment.showDialog(init: (AlertBuilder.() -> Unit)? = null) =
		context.showDialog(null, null, true, init)

fun Context.showDialog(
	@StringRes messageInt: Int? = null,
	cancelable: Boolean = true,
	init: (AlertBuilder.() -> Unit)? = null) =
	showDialog(null, messageInt?.let { this.getString(it) }, cancelable, init)

fun Context.showDialog(
	message: String? = null,
	cancelable: Boolean = true,
	init: (AlertBuilder.() -> Unit)? = null) = showDialog(null, message, cancelable, init)

fun Context.showDialog(init: (AlertBuilder.() -> Unit)? = null) =
		showDialog(null, null, true, init)

fun Context.showDialog(
	title: String? = null,
	message: String? = null,
	cancelable: Boolean = true,
	init: (AlertBuilder.() -> Unit)? = null) {
	// Screenshot mode suppresses every dialog shown this way, but createDialog is not affected.
	if (SettingsPref.isScreenshotMode) return
	initDialog(this, title, message, cancelable, init).show()
}

fun Context.createDialog(
	title: String? = null,
	message: String? = null,
	cancelable: Boolean = true,
	init: (AlertBuilder.() -> Unit)? = null) = initDialog(this, title, message, cancelable, init)

private fun initDialog(
	context: Context,
	title: String? = null,
	message: String? = null,
	cancelable: Boolean = true,
	init: (AlertBuilder.() -> Unit)? = null): AlertDialog {
	val builder = AlertDialog.Builder(context)
	val inflater = LayoutInflater.from(context)
	val view = inflater.inflate(R.layout.custom_dialog_view, null, false)
	builder.setView(view)
	builder.setCancelable(cancelable)
	// The dialog is created before the buttons are added so each click listener can dismiss this
	// same instance.
	val dialog = builder.create()
	val container = view.findViewById<ViewGroup>(R.id.custom_dialog_container)
	val titleView = view.findViewById<TextView>(R.id.custom_dialog_title)
	// With no title and no message the title view is hidden, a message alone gets the platform's
	// default alert title, and otherwise the given title is used.
	when {
		title.isNullOrEmpty() && message.isNullOrEmpty() -> titleView.gone()
		title.isNullOrEmpty() && !message.isNullOrEmpty() -> titleView.text = getString(android.R.string.dialog_alert_title)
		else -> titleView.text = title
	}
	if (message.isNullOrEmpty()) {
		view.findViewById<View>(R.id.custom_dialog_message).gone()
		view.findViewById<View>(R.id.custom_dialog_message_group).gone()
	} else {
		view.findViewById<TextView>(R.id.custom_dialog_message).text = message
	}
	val alertBuilder = AlertBuilder()
	init?.invoke(alertBuilder)
	// Buttons are added in the order of alertBuilder.items.
	alertBuilder.items.forEach {
		addDialogButton(container, it, dialog)
	}
	// This runs before show(), which is when the window content is installed, and the transparent
	// background leaves only the inflated layout visible.
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
	dialog.window.setBackgroundDrawableResource(R.color.transparent)
	return dialog
}

private fun addDialogButton(view: ViewGroup, dialogModel: DialogModel, dialog: AlertDialog) {
	// The button is inflated against the container without attaching, so the container's layout
	// params apply, and it is added explicitly below.
	val button = LayoutInflater.from(view.context).inflate(R.layout.custom_dialog_button, view, false) as Button
	button.text = dialogModel.title
	button.setOnClickListener {
		// The item's listener runs first, and the dialog closes only when the item asks for it.
		dialogModel.clickListener?.invoke()
		if (dialogModel.dismissDialog) dialog.dismiss()
	}
	view.addView(button)
}

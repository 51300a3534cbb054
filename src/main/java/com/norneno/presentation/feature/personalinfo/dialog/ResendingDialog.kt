/*
 * Wraps a dialog built once in the constructor that shows the resend-order message, a repeat
 * button running action and a cancel button; action is read on tap, so it can be assigned after
 * construction.
 */
package com.norneno.presentation.feature.personalinfo.dialog

import android.app.Dialog
import android.content.Context
import com.norneno.R
import com.norneno.extension.createDialog
import com.norneno.extension.getString
import com.norneno.presentation.base.dialog.cancelButton
import com.norneno.presentation.base.dialog.customButton

class ResendingDialog(context: Context) {

    private val dialog: Dialog = context.createDialog(
        message = getString(R.string.personal_info_order_resend)
    ) {
        customButton(R.string.general_repeat) { action?.invoke() }
        cancelButton {}
    }

    var action: (() -> Unit)? = null

    fun show() {
        dialog.show()
    }

}

/*
 * Wraps a full-screen image dialog for one picture URL, created eagerly, and shows it on the given
 * fragment manager under the dialog's shared tag.
 */
package com.norneno.presentation.feature.menu.dialog

import android.support.v4.app.FragmentManager

import com.norneno.presentation.base.dialog.ImageFullScreenDialog

class FoodPictureDialog(val fragmentManager: FragmentManager, url: String) {

    private val dialog: ImageFullScreenDialog = ImageFullScreenDialog.newInstance(url)

    fun show() {
        dialog.show(fragmentManager, ImageFullScreenDialog.TAG)
    }
}

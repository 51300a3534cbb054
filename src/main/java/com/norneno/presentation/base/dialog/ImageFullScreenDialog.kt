/*
 * A full-screen dialog that gets its picture URL from the fragment arguments, so the URL is kept
 * when the dialog is recreated. newInstance builds it, and onViewCreated loads the image and lets
 * a tap anywhere close it.
 */
package com.norneno.presentation.base.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.norneno.R
import com.norneno.presentation.base.view.WebImageView

/**
 * The argument key that newInstance writes and onViewCreated reads.
 */
private const val KEY_URL = "KEY_URL"

/**
 * Shows one picture from a URL over the whole screen; a tap closes it.
 */
class ImageFullScreenDialog : DialogFragment() {

    companion object {
        val TAG = "ImageFullScreenDialog"

        fun newInstance(url: String): ImageFullScreenDialog {
            val bundle = Bundle()
            bundle.putString(KEY_URL, url)

            val dialog = ImageFullScreenDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets a black full-screen theme without a title. This is set in onCreate, before the
        // dialog is built.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_image_full_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the layout has no such view, no image is loaded and no tap listener is set.
        val imageView: WebImageView = view.findViewById(R.id.image_full_screen_picture) ?: return
        // Without arguments the URL is null, and a null URL clears the image.
        imageView.setImageUrl(arguments?.getString(KEY_URL), false, scaleType = ImageView.ScaleType.FIT_CENTER)
        // Allowing state loss lets a tap close the dialog even after its state was saved.
        view.setOnClickListener { dismissAllowingStateLoss() }
    }
}

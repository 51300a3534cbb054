package com.norneno.presentation.base.view

import android.content.Context
import android.graphics.Bitmap
import android.support.annotation.AttrRes
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.widget.ImageView
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.norneno.presentation.utils.GlideApp
import com.norneno.presentation.utils.transformation.BlurTransformation

/**
 * Blur radius used when an image is loaded blurred.
 */
private const val BLUR_RADIUS = 20

/**
 * Share of the full size loaded for a preview image.
 */
private const val PREVIEW_SIZE_MULTIPLIER = 0.5f

/**
 * ImageView that loads its picture from a URL through Glide.
 */
class WebImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Loads the picture at url; a null or empty url clears the view. fitCenter and a CENTER_CROP
     * scaleType also shape the loaded bitmap, blur blurs it, and preview loads a smaller copy.
     */
    fun setImageUrl(url: String?, blur: Boolean, preview: Boolean = false, fitCenter: Boolean = false,
                    scaleType: ImageView.ScaleType? = null) {
        // A null scaleType keeps whatever the view already has.
        scaleType?.let { this.scaleType = it }
        // fitCenter wins over any scaleType passed in.
        if (fitCenter) this.scaleType = ImageView.ScaleType.FIT_CENTER

        val requests = GlideApp.with(this)
        // Clearing cancels a pending load, so an earlier url cannot land on the view after it was
        // emptied.
        if (url.isNullOrEmpty()) {
            requests.clear(this)
            setImageDrawable(null)
            return
        }

        val transformations = mutableListOf<Transformation<Bitmap>>()
        // The passed scaleType parameter is checked here, not the view's current one, so
        // CENTER_CROP is cropped only when passed explicitly.
        when {
            fitCenter -> transformations.add(FitCenter())
            scaleType == ImageView.ScaleType.CENTER_CROP -> transformations.add(CenterCrop())
        }
        // Blur is added last, so it runs on the already fitted or cropped bitmap.
        if (blur) transformations.add(BlurTransformation(context, BLUR_RADIUS))

        var request = requests.load(url)
        // Transformations run in list order; with none, the request keeps Glide's defaults.
        if (transformations.isNotEmpty()) request = request.transforms(*transformations.toTypedArray())
        // Preview loads at half the target size, e.g. 200x150 for a 400x300 view.
        if (preview) request = request.sizeMultiplier(PREVIEW_SIZE_MULTIPLIER)
        request.into(this)
    }
}

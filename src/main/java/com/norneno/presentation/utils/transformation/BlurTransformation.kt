/*
 * Glide bitmap transformation that blurs loaded images with a fixed radius, using the blur
 * extension with this context.
 */
package com.norneno.presentation.utils.transformation

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

import java.security.MessageDigest

import unnamed.blur

class BlurTransformation(
        val context: Context,
        val radius: Int
) : BitmapTransformation() {

    /**
     * The id holds the radius, so cache keys and equality tell two radii apart for Glide.
     */
    private val ID = "com.norneno.glide.transformations.BlurTransformation.$radius"
    /**
     * Written into the disk cache key, so blurred results for different radii are cached
     * separately.
     */
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return toTransform.blur(radius, context)
    }

    override fun toString(): String = "BlurTransformation(radius=$radius)"

    /**
     * Equality depends on radius only, and hashCode hashes ID, which embeds the radius, so equal
     * instances hash alike.
     */
    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius

    override fun hashCode(): Int {
        return ID.hashCode()
    }
}

package com.norneno.presentation.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.IOException

/**
 * Folder under the cache directory for pictures taken or picked for a review; the FileProvider
 * paths must cover it.
 */
private const val IMAGES_DIR = "images"
private const val IMAGE_PREFIX = "IMG_"
/**
 * Used when the content type is unknown or maps to no extension.
 */
private const val DEFAULT_EXTENSION = "jpg"

object ImageUtils {

    /**
     * Draws the drawable, with its tint, into a new bitmap of its intrinsic size (at least 1 px).
     */
    fun createBitmapFromDrawable(drawable: Drawable): Bitmap {
        // An intrinsic size of -1 means the drawable has none, and createBitmap rejects sizes
        // below 1.
        val width = Math.max(drawable.intrinsicWidth, 1)
        val height = Math.max(drawable.intrinsicHeight, 1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Without bounds matching the canvas, the drawable would draw at whatever bounds it had
        // before.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * A new empty file for the camera app to write the photo into.
     */
    fun getFileForCameraImage(context: Context): File =
        File.createTempFile(IMAGE_PREFIX, ".$DEFAULT_EXTENSION", getImagesDir(context))

    /**
     * Copies the picture behind a content URI into a local file; a file URI is used as it is.
     * Returns null when there is no URI or it cannot be read.
     */
    fun getImageFileFromContentURI(context: Context, uri: Uri?): File? {
        // A null URI returns null before any IO.
        uri ?: return null
        // A file URI already names a readable path, so nothing is copied; a missing path gives
        // null.
        if (uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path?.let { File(it) }
        }
        val resolver = context.contentResolver
        // getType can be null for unknown content, in which case the file gets the jpg extension.
        val extension = resolver.getType(uri)
            ?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
            ?: DEFAULT_EXTENSION
        return try {
            // openInputStream can return null; then no file is created.
            val input = resolver.openInputStream(uri) ?: return null
            val file = File.createTempFile(IMAGE_PREFIX, ".$extension", getImagesDir(context))
            // use closes both streams, even when copying throws.
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            file
        } catch (e: IOException) {
            null
        } catch (e: SecurityException) {
            null
        }
    }

    /**
     * mkdirs runs on every call; it returns false when the folder already exists, and that result
     * is ignored.
     */
    private fun getImagesDir(context: Context): File =
        File(context.cacheDir, IMAGES_DIR).apply { mkdirs() }
}

/*
 * Holds two Bitmap extensions. blur returns a new, smaller, blurred bitmap and leaves the receiver
 * untouched, while colorFilter tints the receiver in place. blur scales the bitmap down and copies
 * it, then runs the RenderScript blur from one allocation into the other and copies the result
 * back. A finally block frees the RenderScript objects and the scaled input even if the blur
 * throws. colorFilter draws the bitmap over itself through a multiply filter, so the receiver must
 * be mutable for Canvas to accept it.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.support.annotation.ColorInt

// Blurs a copy of the bitmap scaled down to 40% of its size
fun Bitmap.blur(radius: Int, context: Context): Bitmap {
    // Radius is checked before any bitmap is allocated, so a bad value costs nothing.
    // The blur script takes radii up to 25.
    if (radius < 1 || radius > 25) {
        throw IllegalArgumentException("Radius should be in 1..25")
    }
    // Each side is rounded separately, so a 1000x501 bitmap becomes 400x200 (501 × 0.4 = 200.4).
    // Filtering is off.
    val inputBitmap = Bitmap.createScaledBitmap(this, Math.round(width * 0.4f), Math.round(height * 0.4f), false)
    // The output has the same size as the input, so the two allocations match.
    val outputBitmap = Bitmap.createBitmap(inputBitmap)
    var renderScript: RenderScript? = null
    var script: ScriptIntrinsicBlur? = null
    var input: Allocation? = null
    var output: Allocation? = null
    try {
        renderScript = RenderScript.create(context)
        // U8_4 means four 8-bit channels per pixel.
        script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        input = Allocation.createFromBitmap(renderScript, inputBitmap)
        output = Allocation.createFromBitmap(renderScript, outputBitmap)
        script.setRadius(radius.toFloat())
        script.setInput(input)
        script.forEach(output)
        output.copyTo(outputBitmap)
    } finally {
        if (renderScript != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23, every context made by create is released; on older versions only
                // this one is destroyed.
                RenderScript.releaseAllContexts()
            } else {
                renderScript.destroy()
            }
        }
        script?.destroy()
        input?.destroy()
        output?.destroy()
        // Only the scaled input is recycled; outputBitmap is returned to the caller.
        inputBitmap.recycle()
    }
    return outputBitmap
}

fun Bitmap.colorFilter(@ColorInt color: Int) {
    val paint = Paint()
    // MULTIPLY scales each channel by the filter color's channel, so a red of 200 under a filter
    // red of 128 becomes about 100, and white pixels take the filter color.
    paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY)
    val canvas = Canvas(this)
    canvas.drawBitmap(this, 0f, 0f, paint)
}

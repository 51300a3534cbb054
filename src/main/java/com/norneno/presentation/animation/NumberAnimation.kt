/*
 * Animates a CostView from the amount it last showed to a new sum, at constant speed over 300 ms.
 * The view's costTag holds the last animated value: it is read as the start of each run and
 * rewritten on every frame. So a new call made mid-animation continues from the value on screen.
 * Whole sums animate as Int and fractional ones as Float.
 */
package com.norneno.presentation.animation

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.norneno.extension.isInteger
import com.norneno.presentation.base.view.CostView

object NumberAnimation {

    private const val ANIMATION_DURATION: Long = 300

    fun animationNumber(costView: CostView,
                        sum: Double): ValueAnimator {
        val currentDouble = getCurrentDouble(costView)
        val animator = getAnimator(currentDouble, sum)

        animator.interpolator = LinearInterpolator()
        animator.addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue
            when (animatedValue) {
                is Float -> costView.setCost(animatedValue.toDouble())
                is Int -> costView.setCost(animatedValue)
            }
            // Stored on every frame, not only at the end, so a restarted animation begins from the
            // value currently shown.
            costView.costTag = animatedValue
        }
        animator.duration = ANIMATION_DURATION

        animator.start()

        return animator
    }

    private fun getCurrentDouble(costView: CostView): Double {
        // With no tag yet, the start is 0.0, so the first animation counts up from 0.
        return when (val value = costView.costTag) {
            is Float -> value.toDouble()
            is Int -> value.toDouble()
            else -> 0.0
        }
    }

    private fun getAnimator(currentDouble: Double,
                            sum: Double): ValueAnimator {
        // A whole target truncates the start. Going from 2.5 to 10.0 runs ofInt(2, 10).
        return if (sum.isInteger()) {
            ValueAnimator.ofInt(currentDouble.toInt(), sum.toInt())
        } else {
            ValueAnimator.ofFloat(currentDouble.toFloat(), sum.toFloat())
        }
    }

}

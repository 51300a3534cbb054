/*
 * Image view whose height follows its width by a set ratio. setUnits stores heightValue /
 * widthValue and requests layout. onMeasure then takes the width from the spec and sets height =
 * width × ratio. Until setUnits is called, ratio stays at DEFAULT_RATIO and measuring is left to
 * AppCompatImageView.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.View

open class ProportionImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var ratio = DEFAULT_RATIO
    private var widthValue = 1
    private var heightValue = 1

    fun setUnits(widthValue: Int, heightValue: Int) {
        if (widthValue <= 0 || heightValue <= 0)
            throw IllegalArgumentException()

        this.widthValue = widthValue
        this.heightValue = heightValue

        update()
    }

    private fun update() {
        ratio = heightValue / widthValue.toDouble()
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (ratio == DEFAULT_RATIO) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            if (ratio > 0) {
                val width = View.MeasureSpec.getSize(widthMeasureSpec)
                // For example, setUnits(16, 9) gives 0.5625, so a 320 px width yields 180 px;
                // heightMeasureSpec is ignored.
                val height = (width * ratio).toInt()
                setMeasuredDimension(width, height)
            } else
                throw IllegalArgumentException()
        }
    }
}

private const val DEFAULT_RATIO = -1.0

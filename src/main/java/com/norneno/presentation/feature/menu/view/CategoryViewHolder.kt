/*
 * Base row for an expandable menu category. It colors the name, arrow and background from two
 * inputs: whether the row is expanded and whether the category is custom. populate() stores the
 * custom flag and applies the colors, and onExpansionToggled() reapplies them. This keeps the row
 * consistent after each bind and each toggle. Subclasses choose a background resource through
 * changeBackground(), whose shape layer is tinted when it is loaded.
 */
package com.norneno.presentation.feature.menu.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.support.annotation.CallSuper
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.norneno.R
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.extension.accentColor
import com.norneno.presentation.base.view.ArrowView
import com.norneno.presentation.base.view.expandablerecycler.ExpandedViewHolder
import com.norneno.presentation.base.view.expandablerecycler.type.PositionType

abstract class CategoryViewHolder(private val view: View) : ExpandedViewHolder(view) {

    private var isCustom = false

    protected val container: View = itemView.findViewById(R.id.category_main_group)
    protected val topDivider: View = itemView.findViewById(R.id.caregory_top_divider)
    protected val group: View = itemView.findViewById(R.id.category_group)
    protected val name: TextView = itemView.findViewById(R.id.category_name)
    protected val arrow: ArrowView = itemView.findViewById(R.id.category_arrow)

    protected var leftRightSpacing = view.context.resources.getDimensionPixelSize(R.dimen.padding_small)
    protected val spacing: Int = view.context.resources.getDimensionPixelSize(R.dimen.menu_item_spacing)

    protected val blackColor = ContextCompat.getColor(itemView.context, R.color.black)
    protected val whiteColor = ContextCompat.getColor(itemView.context, R.color.white)

    /**
     * Custom categories use the theme accent for text and arrow, and other categories use black;
     * while expanded, changeViews uses white instead.
     */
    private val mainTextColor: Int
        get() = if (isCustom) itemView.context.accentColor else blackColor

    init {
        // Only the inner group view, not the whole item, is handed to ExpandedViewHolder's click
        // setup.
        initClickListenerView(group)
    }


    /**
     * Overrides must call super, because isCustom has to be set before changeViews reads
     * mainTextColor.
     */
    @CallSuper
    open fun populate(categoryFood: CategoryFood, diffPositionType: PositionType, isLastElement: Boolean = false) {
        isCustom = categoryFood.isCustom

        changeViews()
        container.isSelected = isExpanded
    }

    override fun onExpansionToggled() {
        changeViews()
    }

    private fun changeViews() {
        name.setTextColor(if (isExpanded) whiteColor else mainTextColor)
        arrow.setColorFilter(PorterDuffColorFilter(if (isExpanded) whiteColor else mainTextColor, PorterDuff.Mode.MULTIPLY))
        arrow.setRotationArrow(isExpanded)
    }

    protected fun changeBackground(@DrawableRes resId: Int) {
        container.background = getDrawable(resId)
    }

    /**
     * Mutates the loaded drawable so that tinting one row does not alter the instance shared with
     * other rows; a missing resource throws. For a layer list, the layer with id
     * bg_menu_category_shape is filled with the accent when expanded and white when collapsed. The
     * color is taken from isExpanded at the moment of the call.
     */
    private fun getDrawable(@DrawableRes resId: Int): Drawable {
        val drawable = ContextCompat.getDrawable(itemView.context, resId)?.mutate()
                ?: throw TypeCastException("null cannot be cast to non-null type android.graphics.drawable.Drawable")
        if (drawable is LayerDrawable) {
            drawable.mutate()
            (drawable.findDrawableByLayerId(R.id.bg_menu_category_shape) as? GradientDrawable)
                    ?.setColor(if (isExpanded) itemView.context.accentColor else whiteColor)
        }
        return drawable
    }
}

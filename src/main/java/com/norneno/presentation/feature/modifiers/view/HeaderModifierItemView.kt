/*
 * A header card for a Food: it shows the image, labels, name, description, parameter choice, price
 * and a counter. Counter and parameter changes are written straight back into the Food it was
 * given, and changeListener fires after each one. populate must run before anything else, because
 * every update method reads the lateinit food. The layout switches between a vertical and a
 * horizontal arrangement to follow the device orientation, on attach and on each configuration
 * change. Each switch resizes the image box, reloads the image and redraws the parameter view
 * without replacing its listener.
 */
package com.norneno.presentation.feature.modifiers.view

import android.content.Context
import android.content.res.Configuration
import android.support.annotation.AttrRes
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.foods.Food
import com.norneno.extension.bind
import com.norneno.extension.setVisible
import com.norneno.presentation.animation.NumberAnimation
import com.norneno.presentation.base.view.CostTextView
import com.norneno.presentation.base.view.CounterView
import com.norneno.presentation.base.view.ParameterView
import com.norneno.presentation.base.view.RecyclerViewItemDecorator
import com.norneno.presentation.base.view.WebImageView
import com.norneno.presentation.base.view.shadowRoundedView.ShadowRoundedView
import com.norneno.presentation.feature.menu.adapter.LabelMenuAdapter
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

class HeaderModifierItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : ShadowRoundedView(context, attrs, defStyleAttr) {

    private val container: LinearLayout by bind(R.id.item_modifier_container)
    private val imageContainer: RelativeLayout by bind(R.id.item_modifier_image_container)
    private val imageView: WebImageView by bind(R.id.item_modifier_image)

    private val labelRecycler: RecyclerView by bind(R.id.item_modifier_label_container)

    private val nameTextView: TextView by bind(R.id.item_modifier_name)
    private val descriptionTextView: TextView by bind(R.id.item_modifier_name_description)

    private val counterView: CounterView by bind(R.id.food_item_counter)

    private val parameterView: ParameterView by bind(R.id.item_modifier_parameter)
    private val priceTextView: CostTextView by bind(R.id.item_modifier_price)

    private val containerOrientation get() = container.orientation
    /**
     * This is read once at construction and used as the left and bottom gap around each label.
     */
    private val smallSpacing: Int = resources.getDimensionPixelOffset(R.dimen.padding_little)
    private lateinit var food: Food
    /**
     * The adapter is created on the first populate that has labels and reused after that, so the
     * item decoration is added only once.
     */
    private var labelMenuAdapter: LabelMenuAdapter? = null
    var changeListener: (() -> Unit)? = null

    fun populate(food: Food) {
        this.food = food
        // The count is floored at 1: a stored 0 becomes 1 before the counter is drawn.
        if (food.modifierCount < 1) {
            food.modifierCount = 1
        }
        updateImage()
        updateLabelField()
        nameTextView.text = food.name
        descriptionTextView.text = food.description
        updateParameterField()
        updateCounterField()
        updatePriceField()
        // The listener is replaced on every populate, and its callbacks act on the food passed to
        // that call.
        counterView.setListener(object : CounterView.Listener {
            override fun onPlusClicked() {
                food.modifierCount++
                updateCounterField()
                changeListener?.invoke()
            }

            override fun onMinusClicked() {
                // Minus never goes below 1; at 1 the count stays as it is, but changeListener
                // still fires.
                if (food.modifierCount > 1) {
                    food.modifierCount--
                }
                updateCounterField()
                changeListener?.invoke()
            }
        })
    }

    private fun updateImage() {
        // Landscape uses the wide image and any other orientation uses the portrait one; the
        // choice follows the container orientation when populate runs and when it changes.
        val url = when (containerOrientation) {
            LinearLayout.HORIZONTAL -> food.image?.landscape
            else -> food.image?.portrait
        }
        imageView.setImageUrl(url, false, scaleType = ImageView.ScaleType.CENTER_CROP)
    }

    private fun updateLabelField() {
        // With no labels the list is hidden, and the adapter keeps whatever labels it held before.
        labelRecycler.setVisible(food.labels.isNotEmpty())

        if (food.labels.isNotEmpty()) {

            // Without this check, each populate would stack another decorator, adding the spacing
            // again.
            if (labelMenuAdapter == null) {
                labelMenuAdapter = LabelMenuAdapter()
                labelRecycler.adapter = labelMenuAdapter

                val layoutManager = FlowLayoutManager()
                layoutManager.setAutoMeasureEnabled(true)
                labelRecycler.layoutManager = layoutManager

                labelRecycler.addItemDecoration(
                    RecyclerViewItemDecorator(
                        smallSpacing,
                        top = 0,
                        right = 0,
                        bottom = smallSpacing
                    )
                )
            }

            labelMenuAdapter?.updateLabels(food.labels)
        }
    }

    /**
     * With update true, only the display is redrawn; the listener registered on the first populate
     * stays in place.
     */
    private fun updateParameterField(update: Boolean = false) {
        parameterView.populate(food.parameters, food.chosenParameter, false)
        if (update) {
            return
        }
        parameterView.setListener { parameter ->
            parameter.categoryModifiers = food.chosenParameter.categoryModifiers
            food.chosenParameter = parameter
            updatePriceField(true)
            changeListener?.invoke()
        }
    }

    /**
     * The price animates only on a user's parameter change; populate sets the value directly.
     */
    private fun updatePriceField(animate: Boolean = false) {
        val cost = food.chosenParameter.cost
        if (animate) {
            NumberAnimation.animationNumber(priceTextView, cost)
        } else {
            priceTextView.setCost(cost)
        }
    }

    private fun updateCounterField() {
        val count = food.modifierCount
        // The basket button appears only at a count of 0. While the floor of 1 set by populate and
        // minus holds, it stays hidden.
        counterView.showBasketButton(count == 0)
        if (count > 0) {
            counterView.setCount(count)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The configuration may have changed while the view was detached, so orientation is
        // applied again on attach.
        applyOrientation(container.resources.configuration.orientation)
    }

    private fun applyOrientation(orientationConfig: Int?, forceApply: Boolean = false) {
        orientationConfig ?: return
        // ORIENTATION_LANDSCAPE maps to HORIZONTAL, and portrait or any other value maps to
        // VERTICAL.
        val orientation = when (orientationConfig) {
            Configuration.ORIENTATION_LANDSCAPE -> LinearLayout.HORIZONTAL
            else -> LinearLayout.VERTICAL
        }
        // Nothing is rebuilt when the container already has the target orientation, unless
        // forceApply is set.
        if (containerOrientation != orientation || forceApply) {
            val layoutParams = when (orientation) {
                LinearLayout.VERTICAL -> {
                    container.orientation = LinearLayout.VERTICAL
                    // In vertical mode the image spans the full width at a fixed height.
                    context.resources
                        .getDimensionPixelOffset(R.dimen.food_item_image_height_vertical)
                        .let { size ->
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                        }
                }
                else -> {
                    container.orientation = LinearLayout.HORIZONTAL
                    // In horizontal mode the image box is a square with one dimension for both
                    // sides.
                    context.resources
                        .getDimensionPixelOffset(R.dimen.food_item_image_height_width_horizontal)
                        .let { size ->
                            LinearLayout.LayoutParams(size, size)
                        }
                }
            }
            imageContainer.layoutParams = layoutParams
            // The image is reloaded because updateImage picks the landscape or portrait URL from
            // the orientation just set.
            updateImage()
            updateParameterField(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration gives a null orientation, which applyOrientation ignores.
        applyOrientation(newConfig?.orientation)
    }
}

/*
 * A food row, bound by populate, which stores the food and the listener. The click handlers are
 * registered once in onFinishInflate and read those fields at click time. The parameter and
 * counter sections are redrawn by updateParameter and updateCount, both from populate and after a
 * new parameter is chosen in the dialog. The background and margins follow the row's place in its
 * group.
 */
package com.norneno.presentation.feature.menu.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.analytics.eventprovider.FoodItemEvents
import com.norneno.data.dto.foods.Food
import com.norneno.extension.bind
import com.norneno.extension.isNotEmpty
import com.norneno.extension.setVisible
import com.norneno.presentation.base.view.CostTextView
import com.norneno.presentation.base.view.CounterView
import com.norneno.presentation.base.view.WebImageView
import com.norneno.presentation.base.view.expandablerecycler.type.MarginType
import com.norneno.presentation.base.view.expandablerecycler.type.PositionType
import com.norneno.presentation.feature.menu.dialog.ChooseFoodParametersDialog
import com.norneno.presentation.feature.menu.dialog.FoodPictureDialog

/**
 * A food row of the menu and of the search list: picture, name, labels, the chosen parameter with
 * its price, a favorite toggle and the basket counter. Clicks only go to the listener; the owner
 * changes the basket and rebinds the row.
 */
class FoodItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                             @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The owner implements this. The food passed is null when a click comes before any populate.
     */
    interface Listener {
        fun onPlusClick(food: Food?)
        fun onMinusClick(food: Food?)
        fun onClickShowingModifiers(food: Food?)
        /**
         * Returns whether the favorites changed.
         */
        fun addFavorite(id: Int): Boolean
        /**
         * Same contract as addFavorite, but for removal.
         */
        fun deleteFavorite(id: Int): Boolean
    }

    private val imageView: WebImageView by bind(R.id.food_item_image)
    private val nameView: TextView by bind(R.id.food_item_name)
    private val labelsView: TextView by bind(R.id.food_item_labels)
    private val parameterView: TextView by bind(R.id.food_item_parameter)
    private val costView: CostTextView by bind(R.id.food_item_cost)
    private val modifiersView: View by bind(R.id.food_item_modifiers)
    private val favoriteView: CheckBox by bind(R.id.food_item_favorite)
    private val counterView: CounterView by bind(R.id.food_item_counter)

    /**
     * Pixel sizes, read once. largeMargin is also the gap below the last row.
     */
    private val normalMargin = resources.getDimensionPixelSize(R.dimen.padding_small)
    private val largeMargin = resources.getDimensionPixelSize(R.dimen.menu_item_spacing)

    /**
     * Null until the first populate. The handlers then pass null or return early.
     */
    private var food: Food? = null
    private var listener: Listener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The listeners read the food bound last, so a recycled row acts on its current food.
        counterView.setListener(object : CounterView.Listener {
            override fun onPlusClicked() {
                listener?.onPlusClick(food)
            }

            override fun onMinusClicked() {
                listener?.onMinusClick(food)
            }
        })
        modifiersView.setOnClickListener { listener?.onClickShowingModifiers(food) }
        imageView.setOnClickListener { showFullImage() }
        parameterView.setOnClickListener { chooseParameter() }
        favoriteView.setOnClickListener {
            // Without a bound food id, the click never reaches the listener.
            val id = food?.id ?: return@setOnClickListener
            // The toggle keeps the state the repository reports; a refused change is undone.
            val changed = if (favoriteView.isChecked) listener?.addFavorite(id) else listener?.deleteFavorite(id)
            // The click has already flipped the box. A false or null result, or a missing
            // listener, flips it back: checked, then addFavorite returns false, gives unchecked
            // again.
            if (changed != true) favoriteView.isChecked = !favoriteView.isChecked
        }
    }

    /**
     * Every field is rewritten on each call. The favorite state comes from the caller, not from
     * the food.
     */
    fun populate(item: Food, listener: Listener, positionType: PositionType, marginType: MarginType,
                 isLast: Boolean, isFavorite: Boolean) {
        this.food = item
        this.listener = listener

        imageView.setImageUrl(item.image?.portrait, false, preview = true, scaleType = ImageView.ScaleType.CENTER_CROP)
        nameView.text = item.name
        labelsView.text = item.labels.joinToString(", ") { it.name }
        // The labels line is hidden when the food has none.
        labelsView.setVisible(item.labels.isNotEmpty())
        favoriteView.isChecked = isFavorite

        updateParameter(item)
        updateCount(item)
        updatePosition(positionType, marginType, isLast)
    }

    /**
     * With no parameters, parameter is null. The text is then null, the cost 0.0 and the modifiers
     * view hidden. One parameter is shown but not tappable; three are tappable.
     */
    private fun updateParameter(item: Food) {
        val parameters = item.parameters
        val parameter = if (parameters.isNotEmpty()) item.chosenParameter else null
        parameterView.text = parameter?.fullDescription
        // A choice is offered only when the food has more than one parameter.
        parameterView.isEnabled = (parameters?.size ?: 0) > 1
        // Shows 0.0 when no parameter is chosen.
        costView.setCost(parameter?.cost ?: 0.0)
        // The modifiers entry appears only when the chosen parameter has modifier categories.
        modifiersView.setVisible(parameter?.categoryModifiers.isNotEmpty())
    }

    /**
     * A count of 0 turns on the counter's basket-button state; any other count turns it off.
     */
    private fun updateCount(item: Food) {
        counterView.setCount(item.parameterCount)
        counterView.showBasketButton(item.parameterCount == 0)
    }

    /**
     * The background follows the row's place in its group, and the margins follow marginType.
     * Example: LARGE with isLast gives largeMargin on the left, the right and the bottom.
     */
    private fun updatePosition(positionType: PositionType, marginType: MarginType, isLast: Boolean) {
        setBackgroundResource(when (positionType) {
            PositionType.FIRST -> R.drawable.bg_menu_first
            PositionType.INSIDE -> R.drawable.bg_menu_inside
            PositionType.LAST -> R.drawable.bg_menu_last
            PositionType.ALONE -> R.drawable.bg_menu_alone
        })
        val sideMargin = when (marginType) {
            MarginType.NONE -> 0
            MarginType.NORMAL -> normalMargin
            MarginType.LARGE -> largeMargin
        }
        (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // The margins are changed on the existing layout params. Params of any other type are
            // left untouched.
            leftMargin = sideMargin
            rightMargin = sideMargin
            // The last row of the list keeps a gap below it.
            bottomMargin = if (isLast) largeMargin else 0
        }
    }

    /**
     * Needs a portrait URL and a FragmentActivity context. Without either, nothing happens and
     * nothing is logged.
     */
    private fun showFullImage() {
        val url = food?.image?.portrait ?: return
        val activity = context as? FragmentActivity ?: return
        FoodItemEvents.showFullFoodImage()
        FoodPictureDialog(activity.supportFragmentManager, url).show()
    }

    private fun chooseParameter() {
        val item = food ?: return
        val parameters = item.parameters ?: return
        // Repeats the rule of parameterView.isEnabled: fewer than two parameters offer no choice.
        if (parameters.size < 2) return
        // The chosen position comes back through the dialog's listener.
        ChooseFoodParametersDialog(context, parameters).listener = { position ->
            if (position != item.chosenParameterPosition) {
                FoodItemEvents.changeFoodParameters()
                // This changes the Food object itself, so any holder of the same instance sees the
                // new choice.
                item.chosenParameterPosition = position
                // The count belongs to the basket line of the old parameter, so the new one starts
                // from zero.
                item.parameterCount = 0
                // Only this row is redrawn; the owner does not rebind it.
                updateParameter(item)
                updateCount(item)
            }
        }
    }
}

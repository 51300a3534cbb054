/*
 * Shows the modifier groups of one food in a list, lets the user raise or lower each modifier's
 * count under its group's selection rule, and adds the food with those choices to the basket. The
 * food arrives serialized in the intent from startActivity. On a first start onCreate resets the
 * counters, binds CategoryModifiersAdapter with this activity as the row listener, and shows the
 * total from ModifierSumManager. Row views call onPlusClick and onMinusClick, which change
 * foodCount on the shared Modifier objects, invoke the row's notifyListener and recompute the
 * total.
 */
package com.norneno.presentation.feature.modifiers.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.norneno.R
import com.norneno.analytics.eventprovider.FoodItemEvents
import com.norneno.data.dto.CartItem
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Modifier
import com.norneno.data.dto.foods.SelectType
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.Basket
import com.norneno.domain.di.component.AppComponent
import com.norneno.extension.bind
import com.norneno.extension.modifierTitle
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.view.CostTextView
import com.norneno.presentation.feature.modifiers.adapter.CategoryModifiersAdapter
import com.norneno.presentation.feature.modifiers.manager.ModifierSumManager
import com.norneno.presentation.feature.modifiers.view.AbsModifierView
import javax.inject.Inject

/**
 * Key under which startActivity puts the Food and onCreate reads it back.
 */
private const val EXTRA_FOOD = "EXTRA_FOOD"

/**
 * Lets the user choose the modifiers of one food and adds it as one basket line with them.
 */
class ModifiersActivity : NorneNoBaseActivity(), AbsModifierView.Listener {

    /**
     * Filled through injectDI; addToBasket writes the chosen line into it.
     */
    @Inject
    lateinit var basket: Basket

    private val toolbar: Toolbar by bind(R.id.modifiers_toolbar)
    private val modifiersList: RecyclerView by bind(R.id.modifiers_list)
    private val totalCostView: CostTextView by bind(R.id.modifiers_total_cost)
    private val addToBasketView: View by bind(R.id.modifiers_add_to_basket)

    /**
     * Set in onCreate once the extra is found; the adapter and the click handlers work on this
     * same object, so counters changed in the rows show in the total and in the basket line.
     */
    private lateinit var food: Food

    companion object {
        /**
         * Started for a result from a fragment, so that fragment's onActivityResult receives
         * requestCode when the screen ends.
         */
        fun startActivity(fragment: Fragment, food: Food, requestCode: Int) {
            val intent = Intent(fragment.requireContext(), ModifiersActivity::class.java)
            intent.putExtra(EXTRA_FOOD, food)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrong-typed extra makes the cast null, and the screen closes before any
        // view is bound.
        val food = intent.getSerializableExtra(EXTRA_FOOD) as? Food
        if (food == null) {
            finish()
            return
        }
        this.food = food
        setContentView(R.layout.activity_modifiers)
        toolbar.title = getString(SettingsPref.activityField.modifierTitle)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Every visit starts with one portion and no modifier chosen.
        if (savedInstanceState == null) {
            food.modifierCount = 1
            getCategoryModifiers().forEach { category -> category.modifiers?.forEach { it.foodCount = 0 } }
        }

        modifiersList.layoutManager = LinearLayoutManager(this)
        // The trailing lambda is the adapter's callback for recomputing the total.
        modifiersList.adapter = CategoryModifiersAdapter(food, getCategoryModifiers(), this) { updateTotalCost() }
        addToBasketView.setOnClickListener { addToBasket() }
        updateTotalCost()
    }

    /**
     * A food parameter without modifier groups gives an empty list, so the reset loop and the
     * adapter see no groups.
     */
    private fun getCategoryModifiers(): List<CategoryModifiers> = food.chosenParameter.categoryModifiers ?: emptyList()

    private fun updateTotalCost() {
        // getFullCost receives the raw nullable list, not the empty-list fallback.
        totalCostView.setCost(ModifierSumManager.getFullCost(food, food.chosenParameter.categoryModifiers))
    }

    override fun onPlusClick(categoryModifiers: CategoryModifiers, modifier: Modifier, notifyListener: (() -> Unit)?) {
        // The count is read before the group is zeroed below, so in ONE_UNLIMITED the tapped
        // modifier counts on from its old value: 2 becomes 3 even though the loop first sets it to
        // 0.
        val count = modifier.count
        when (categoryModifiers.selectType) {
            // One of each modifier may be chosen.
            SelectType.ALL_ONE -> modifier.foodCount = 1
            // Only one modifier of the group, once.
            SelectType.ONE_ONE -> {
                // Zeroing the group first leaves the tapped modifier as the only one chosen:
                // picking B after A leaves A at 0 and B at 1.
                categoryModifiers.modifiers?.forEach { it.foodCount = 0 }
                modifier.foodCount = 1
            }
            // Any modifier, any number of times.
            SelectType.ALL_UNLIMITED -> modifier.foodCount = count + 1
            // Only one modifier of the group, any number of times.
            SelectType.ONE_UNLIMITED -> {
                categoryModifiers.modifiers?.forEach { it.foodCount = 0 }
                modifier.foodCount = count + 1
            }
        }
        // Logged for every plus tap, also when an ALL_ONE modifier already at 1 stays at 1.
        FoodItemEvents.addModifiers()
        notifyListener?.invoke()
        updateTotalCost()
    }

    override fun onMinusClick(modifier: Modifier, notifyListener: (() -> Unit)?) {
        // At zero nothing changes and no event, row update or total update happens, so counts
        // never go below 0.
        val count = modifier.count
        if (count > 0) {
            modifier.foodCount = count - 1
            FoodItemEvents.removeModifiers()
            notifyListener?.invoke()
            updateTotalCost()
        }
    }

    /**
     * The line is added apart from lines of the same parameter, since its modifiers may differ;
     * the menu takes its counters from the basket when it starts again.
     */
    private fun addToBasket() {
        // CartItem is built while parameterCount holds the portion count of this screen, then the
        // old value is put back, so the food keeps its own count; with parameterCount 3 and
        // modifierCount 1 the item is built with 1 and the food returns to 3.
        val parameterCount = food.parameterCount
        food.parameterCount = food.modifierCount
        basket.addItem(CartItem(food))
        food.parameterCount = parameterCount
        FoodItemEvents.addFoodItemInMenu()
        finishWithOk()
    }
}

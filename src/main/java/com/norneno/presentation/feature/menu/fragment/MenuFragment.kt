/*
 * Shows the food menu grouped into categories, loads it through a command run by the controller,
 * and lets the user add or remove foods in the basket. onCreate reads city, district, regional
 * settings and delivery info from preferences and builds the delivery, sum and pre-order managers;
 * if any is missing it restarts the app, and the later callbacks return early because the managers
 * stay null. onViewCreated wires the MenuView, adapter, search and expand listeners, then onStart
 * either reapplies basket counts to the held categories or loads them. The categories and
 * foodLabels lists are shared state handed to the view and refilled in place by initResult and
 * updateRecommended.
 */
package com.norneno.presentation.feature.menu.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.analytics.eventprovider.BasketEvents
import com.norneno.analytics.eventprovider.FoodItemEvents
import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Label
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.District
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.settings.isEnable
import com.norneno.data.dto.settings.isOnlyWork
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.FoodItemsResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.command.GetFoodItemsCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.domain.managers.DeliveryManager
import com.norneno.domain.managers.DiscountManager
import com.norneno.domain.managers.PreOrderManager
import com.norneno.domain.managers.SumManager
import com.norneno.domain.managers.menu.MapperCartItemInFood
import com.norneno.domain.managers.menu.ReformatFoodsInCategoriesManager
import com.norneno.domain.repository.favorite.IFavoriteRepository
import com.norneno.extension.getDrawableAccentColor
import com.norneno.extension.mainTitle
import com.norneno.extension.showDialog
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.base.view.expandablerecycler.listener.ExpandListener
import com.norneno.presentation.base.view.expandablerecycler.type.ExpandableType
import com.norneno.presentation.feature.main.OnBackPressListener
import com.norneno.presentation.feature.main.mapper.MenuFoodMapper
import com.norneno.presentation.feature.menu.adapter.MenuAdapter
import com.norneno.presentation.feature.menu.manager.UniqueParametersManager
import com.norneno.presentation.feature.menu.view.FoodItemView
import com.norneno.presentation.feature.menu.view.MenuView
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity
import javax.inject.Inject

/**
 * Request code passed when ModifiersActivity is started for a food that needs modifiers.
 */
private const val REQUEST_CODE_MODIFIERS = 7528

class MenuFragment : BaseMainFragment(), OnBackPressListener {

    /**
     * Cleared and refilled rather than reassigned, so the same instance given to initSearchAdapter
     * in onViewCreated holds the latest contents.
     */
    private val categories: MutableList<CategoryFood> = mutableListOf()
    private val foodLabels = mutableListOf<Label>()
    /**
     * Applies basket.items to category foods, both after a fresh load and when onStart finds
     * categories already present.
     */
    private val savingInFoodManager = MapperCartItemInFood()

    @Inject
    lateinit var getFoodItemsCommand: GetFoodItemsCommand

    @Inject
    lateinit var foodItemsCache: FoodItemsCache

    @Inject
    lateinit var favoriteRepository: IFavoriteRepository

    /**
     * Set only in onCreateOptionsMenu; until then setCollapseMenuVisible logs instead of toggling
     * it.
     */
    private var hideAllItem: MenuItem? = null

    private lateinit var menuAdapter: MenuAdapter
    private lateinit var adapterListener: AdapterListener
    private var expandListener: ExpandListener? = null

    private var menuView: MenuView? = null

    /**
     * These stay null when onCreate restarts the application, which is what onViewCreated and
     * checkWorking test for.
     */
    private var regionalSettings: RegionalSettings? = null
    private var city: City? = null
    private var district: District? = null
    private var deliveryInfo: DeliveryInfo? = null
    private var sumManager: SumManager? = null
    private var deliveryManager: DeliveryManager? = null
    private var preOrderManager: PreOrderManager? = null

    override fun injectDi(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        favoriteRepository.init()

        adapterListener = AdapterListener()
        menuAdapter = MenuAdapter(adapterListener, favoriteRepository)

        city = LocationPref.city
        district = LocationPref.district
        regionalSettings = SettingsPref.regionalSettings
        deliveryInfo = SettingsPref.deliveryInfo
        // All four values are required; returning here leaves every manager null, so onViewCreated
        // exits before touching the view.
        if (city == null || district == null || regionalSettings == null || deliveryInfo == null) {
            restartApplication()
            return
        }
        // One DeliveryManager instance is shared by SumManager, PreOrderManager and the
        // deliveryManager field.
        val manager = DeliveryManager(city!!, district!!, deliveryInfo!!)
        sumManager = SumManager(
            manager,
            DiscountManager(regionalSettings!!),
            regionalSettings!!
        )
        deliveryManager = manager
        preOrderManager = PreOrderManager(manager, regionalSettings)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (deliveryManager == null || preOrderManager == null) {
            return
        }
        // Any favorites change rebuilds the categories from the cache; the callback is removed
        // again in onDestroyView.
        favoriteRepository.setFavoritesCallback { updateRecommended() }
        // Relies on the root of fragment_menu being a MenuView.
        menuView = view as MenuView
        menuView?.createHeader(preOrderManager!!)

        // Shows the hide-all action while some category is expanded and hides it when all are
        // collapsed.
        expandListener = object : ExpandListener {
            override fun onViewExpanded() = setCollapseMenuVisible(true)

            override fun onViewCollapsed() = setCollapseMenuVisible(false)
        }
        menuAdapter.expandListener = expandListener
        menuView?.initAdapter(menuAdapter)
        // On a recreated view the categories and labels already held are shown at once, before any
        // reload.
        menuView?.updateItems(categories)
        menuView?.updateSearchLabels(foodLabels)
        menuView?.initSearchAdapter(adapterListener, categories, favoriteRepository)
        menuView?.createBasketButton {
            BasketEvents.goToBasketFromMainMenu()
            navigationListener?.setCurrentItem(MenuTypeItem.BASKET)
        }
        menuView?.createRefreshListener { loadItems() }
        // While search is open, both the hide-all action and the action bar are hidden; on
        // closing, hide-all returns only if the adapter still has expanded items.
        menuView?.initSearchViewExpandListener { show: Boolean ->
            if (show) {
                setCollapseMenuVisible(false)
                activityNotNull.supportActionBar?.hide()
            } else {
                setCollapseMenuVisible(menuAdapter.isHaveExpandedItems)
                activityNotNull.supportActionBar?.show()
            }
        }
        checkIsClosed()
    }

    override fun onStart() {
        super.onStart()
        menuView?.setRefresh(false)
        // With categories in memory, only the basket counts are refreshed; with none, a load
        // starts.
        if (categories.isNotEmpty()) {
            savingInFoodManager.savingCategories(categories, basket.items, true)
        } else {
            loadItems()
        }
        if (categories.isEmpty()) loadItems()
        // Refreshes the basket button and the adapter so counts changed elsewhere show on return.
        onBasketChange()
    }

    private fun checkIsClosed() {
        // When checkInNotWork is true: with isEnable true and isOnlyWork false the pre-order
        // dialog is offered, otherwise pre-order mode is switched off and a closed-shop dialog is
        // shown.
        if (deliveryManager?.checkInNotWork() == true) {
            val preOrderSettings = regionalSettings?.preOrderSettings
            if (isEnable(preOrderSettings) && !isOnlyWork(preOrderSettings)) {
                showEnabledPreOrderDialog()
            } else {
                SettingsPref.isPreOrderMode = false
                context.showDialog(R.string.error_shop_closed) { okButton {} }
            }
        }
    }

    private fun showEnabledPreOrderDialog() {
        if (SettingsPref.isPreOrderMode) return // если пре-ордер включен, то дальше не идем
        // The flag is set before the dialog, so it is shown only once until checkIsClosed's other
        // branch clears the flag.
        SettingsPref.isPreOrderMode = true
        context.showDialog(R.string.dialog_close_and_enable_pre_order) {
            okButton {}
        }
    }

    /**
     * menuView serves as the progress indicator and cached data may be used; only
     * NoInternetException shows the error view, and a response with isError set is dropped,
     * leaving the current categories unchanged.
     */
    private fun loadItems() {
        norneNoController.execute(
            getFoodItemsCommand,
            ErrorLoadCallback<FoodItemsResponse>(activityNotNull)
                .apply {
                    progress = menuView
                    setCatchCache(true)
                    setOnError { error ->
                        when (error) {
                            is NoInternetException -> menuView?.showErrorView()
                        }
                    }
                    setOnSuccess { if (!it.isError) initResult(it) }
                }
        )
    }

    private fun initResult(result: FoodItemsResponse) {
        // The cache is updated first because updateRecommended later rebuilds categories from it.
        foodItemsCache.updateFoodItems(result)

        val menuFood = MenuFoodMapper.map(result, basket, favoriteRepository.favorites)
        // Basket counts are applied to the freshly mapped foods before they replace the held
        // categories.
        savingInFoodManager.savingCategories(menuFood.categories, basket.items, true)
        categories.clear()
        categories.addAll(menuFood.categories)
        menuView?.showContentView()
        foodLabels.clear()
        // Null labels leave the list empty instead of keeping the old labels.
        result.labels?.let { foodLabels.addAll(it) }

        menuView?.updateSearchLabels(foodLabels)
        menuView?.updateBasketButton(basket, sumManager)
        menuView?.updateItems(categories)
        // Hide-all is visible only if something is expanded and search is not open; a null view
        // counts as search closed.
        setCollapseMenuVisible(menuAdapter.isHaveExpandedItems && menuView?.searchOpen() != true)

        // In screenshot mode a sample basket and expanded state are set up after the content is
        // shown.
        if (SettingsPref.isScreenshotMode) addScreenshotStuff(result)
    }

    private fun showingModifiers(food: Food) =
        ModifiersActivity.startActivity(this, food, REQUEST_CODE_MODIFIERS)

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        inflater?.inflate(R.menu.hide_all_category, menu)
        hideAllItem = menu?.findItem(R.id.action_hide_all)
        // Both action icons are tinted with the accent color before display.
        hideAllItem?.icon = context.getDrawableAccentColor(R.drawable.ic_categorycut)
        setCollapseMenuVisible(menuAdapter.isHaveExpandedItems)

        menu?.findItem(R.id.action_search)?.let {
            it.icon = context.getDrawableAccentColor(R.drawable.ic_action_search)
            // Returning true consumes the click so only the in-view search opens.
            it.setOnMenuItemClickListener {
                menuView?.showSearch(true)
                true
            }
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Only hide-all is handled here; false for other items lets default handling run.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean = when (item?.itemId) {
        R.id.action_hide_all -> {
            menuView?.collapseViews()
            setCollapseMenuVisible(false)
            FoodItemEvents.collapseAllFoodItem()
            true
        }
        else -> false
    }

    private fun setCollapseMenuVisible(visible: Boolean?) {
        // A null value, e.g. from a nullable isHaveExpandedItems, leaves the action untouched.
        if (visible == null) return
        if (hideAllItem == null) {
            // Logs to Crashlytics instead of failing when the options menu is not created yet.
            CrashlyticsManager.logThrowable(IllegalStateException("setVisible $visible hideAllItem == null"))
        } else {
            hideAllItem?.isVisible = visible
        }
    }

    private fun processPlusClick(food: Food?) {
        if (food == null) return
        // checkWorking returns null when the shop is not working, so the elvis ends the click
        // here.
        checkWorking() ?: return
        // Foods with required modifiers open ModifiersActivity instead of being added straight to
        // the basket.
        if (food.isRequiredModifiers) {
            showingModifiers(food)
        } else {
            FoodItemEvents.addFoodItemInMenu()
            food.incParameterCount()
            basket.addFoodItem(food)
            onBasketChange()
        }
    }

    private fun processMinusClick(food: Food?) {
        if (food == null) return
        checkWorking() ?: return
        // A zero count means nothing to remove, so the click is ignored.
        if (food.parameterCount != 0) {
            FoodItemEvents.removeFoodItemInMenu()
            UniqueParametersManager.decParameter(food)
            // The basket is updated through addFoodItem with the decremented food, the same call
            // used when adding.
            basket.addFoodItem(food)
            onBasketChange()
        }
    }

    private fun onBasketChange() {
        menuView?.updateBasketButton(basket, sumManager)
        menuView?.updateAdapterMenu()
    }

    companion object {
        val TAG = "MenuFragment"

        fun newInstance() = MenuFragment()
    }

    override fun onBackPressed(): Boolean {
        // Back first closes an open search and consumes the press; otherwise it returns false so
        // the caller handles it.
        if (menuView?.searchOpen() == true) {
            menuView?.showSearch(false)
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops view references and the favorites callback so no later callback reaches the
        // destroyed view.
        expandListener = null
        menuView = null
        favoriteRepository.setFavoritesCallback(null)
    }

    /**
     * Rebuilds categories from the cached response with current favorites; with no cached items
     * nothing changes and null is returned. The cached items and categories must be non-null or
     * the !! throws.
     */
    private fun updateRecommended() =
        foodItemsCache.foodItems?.run {
            val menuFood = ReformatFoodsInCategoriesManager().run(
                items!!,
                categories!!,
                favoriteRepository.favorites
            )
            this@MenuFragment.categories.clear()
            this@MenuFragment.categories.addAll(menuFood.categories)
            menuView?.updateItems(this@MenuFragment.categories, false)
        }

    /**
     * Returns true or null rather than false so callers can exit with an elvis; a null
     * preOrderManager counts as working.
     */
    private fun checkWorking(): Boolean? {
        if (preOrderManager == null) return true
        if (!preOrderManager!!.isWorking) {
            context.showDialog(R.string.error_shop_closed) { okButton {} }
            return null
        }
        return true
    }

    override fun getTitleResId(context: Context): Int =
        SettingsPref.activityField.mainTitle

    private fun addScreenshotStuff(result: FoodItemsResponse) {
        // Runs only on an empty basket, so an existing basket is never filled with samples.
        if (!basket.isEmpty) return
        // Expands the first grandparent entry, then adds the first two items with their count
        // raised by one; if the response has fewer items, getOrNull passes null to addFoodItem.
        menuAdapter.updateExpanded(0, ExpandableType.GRANDPARENT)
        basket.addFoodItem(result.items?.getOrNull(0)?.apply { incParameterCount() })
        basket.addFoodItem(result.items?.getOrNull(1)?.apply { incParameterCount() })
        // Opening and then closing search runs the search expand listener in both directions.
        menuView?.showSearch(true)
        menuView?.showSearch(false)

        onBasketChange()
    }

    /**
     * Forwards item view events to the fragment; favorite changes rebuild categories only when the
     * repository reports success.
     */
    private inner class AdapterListener : FoodItemView.Listener {
        override fun onPlusClick(food: Food?) = processPlusClick(food)

        override fun onMinusClick(food: Food?) = processMinusClick(food)

        override fun onClickShowingModifiers(food: Food?) {
            if (food == null) return
            showingModifiers(food)
        }

        override fun addFavorite(id: Int): Boolean = favoriteRepository
            .addFavorite(id)
            .apply {
                // For example, adding an id already in favorites would give false if the
                // repository rejects it, and no rebuild happens.
                if (this) updateRecommended()
            }

        override fun deleteFavorite(id: Int): Boolean = favoriteRepository
            .deleteFavorite(id)
            .apply {
                if (this) updateRecommended()
            }
    }
}

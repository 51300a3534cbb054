/*
 * Shows one past order and lets the user repeat it into the basket. The order id comes from the
 * fragment arguments and is resolved through OrderContainer. The order gets images from the cached
 * food items and is then passed to HistoryDetailsView. onCreate builds the PreOrderManager from
 * stored location and settings, and the repeat click relies on it to tell whether the shop is
 * working. Repeating the order fills the basket from the order's cart. If the cache is empty, food
 * items are first loaded through a command. The activity then finishes with a result that names
 * the next screen.
 */
package com.norneno.presentation.feature.history.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.analytics.eventprovider.OrderEvents
import com.norneno.data.dto.CartItem
import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.history.Order
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.District
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.FoodItemsResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.command.GetFoodItemsCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.managers.DeliveryManager
import com.norneno.domain.managers.PreOrderManager
import com.norneno.domain.managers.menu.GetFoodsFromCartOrder
import com.norneno.extension.showDialog
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.dialog.cancelButton
import com.norneno.presentation.base.dialog.customButton
import com.norneno.presentation.base.fragment.BaseFragment
import com.norneno.presentation.feature.history.manager.CartOrderImageManager
import com.norneno.presentation.feature.history.manager.OrderContainer
import com.norneno.presentation.feature.history.view.HistoryDetailsView
import javax.inject.Inject

/**
 * Key under which newInstance stores the order id and onViewCreated reads it back.
 */
private const val EXTRA_ORDER = "EXTRA_ORDER"

class HistoryOrderDetailsFragment : BaseFragment() {

    companion object {

        val TAG: String = HistoryOrderDetailsFragment::class.java.canonicalName!!

        /**
         * Only the id travels in the arguments; the Order itself is looked up in OrderContainer
         * when the view is created, and the activity finishes if nothing is stored under that id.
         */
        fun newInstance(orderId: String): HistoryOrderDetailsFragment {
            val fragment = HistoryOrderDetailsFragment()
            val bundle = Bundle().apply {
                putString(EXTRA_ORDER, orderId)
            }

            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var foodItemsCache: FoodItemsCache

    @Inject
    lateinit var getFoodItemsCommand: GetFoodItemsCommand

    /**
     * Stays null unless onCreate finds all four stored values; checkEnabledAndOrdering then treats
     * the shop as closed.
     */
    private var preOrderManager: PreOrderManager? = null
    private var regionalSettings: RegionalSettings? = null

    private lateinit var detailsView: HistoryDetailsView

    override fun injectDi(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_history_details, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val city: City? = LocationPref.city
        val district: District? = LocationPref.district
        regionalSettings = SettingsPref.regionalSettings
        val deliveryInfo: DeliveryInfo? = SettingsPref.deliveryInfo

        // All four stored values are required; if any is missing, restartApplication is called and
        // preOrderManager is left null.
        if (regionalSettings != null && city != null && district != null && deliveryInfo != null) {
            val deliveryManager = DeliveryManager(city, district, deliveryInfo)

            // regionalSettings is a mutable property, so the earlier null check does not
            // smart-cast it and it is re-asserted with !!.
            preOrderManager = PreOrderManager(deliveryManager, regionalSettings!!)
        } else {
            restartApplication()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The inflated layout's root is cast directly, so fragment_history_details must have a
        // HistoryDetailsView as its root or this throws ClassCastException.
        detailsView = view as HistoryDetailsView

        val toolbar = view.findViewById<Toolbar>(R.id.history_details_toolbar)
        toolbar.setNavigationOnClickListener { activity?.finish() }

        val orderId: String? = arguments?.getString(EXTRA_ORDER)

        val order: Order? = OrderContainer.getItem(orderId)

        // A missing argument or an id with no stored order both give null, and the screen closes
        // instead of showing empty details.
        if (order == null) {
            activity?.finish()
        } else {
            val foodItemsResponse = foodItemsCache.foodItems
            // Images come from whatever food items are cached at this moment; the repeat path
            // reads the cache again later.
            val orderWithImages = CartOrderImageManager.addImagesForCartOrders(foodItemsResponse, order)
            loadDetailsView(orderWithImages)
        }
    }

    private fun loadDetailsView(order: Order) {
        detailsView.populate(order)

        detailsView.setRepeatClick {
            OrderEvents.clickRepeatOrder()
            checkEnabledAndOrdering(order)
        }
    }

    private fun checkEnabledAndOrdering(order: Order) {
        // A null manager counts as not working, so missing settings lead to the shop-closed
        // message.
        val isWorking: Boolean = preOrderManager?.isWorking ?: false

        if (isWorking) {
            loadFoodItems(order)
        } else {
            detailsView.showMessage(R.string.error_shop_closed)
        }
    }

    private fun loadFoodItems(order: Order) {
        val foodItemsResponse: FoodItemsResponse? = foodItemsCache.foodItems

        // On a cache hit the basket is filled at once. Otherwise the command runs with progress
        // shown on detailsView, and only the success callback continues to the basket.
        if (foodItemsResponse != null) {
            setFoodsForBasket(order, foodItemsResponse)
        } else {
            val loadCallback = ErrorLoadCallback<FoodItemsResponse>(activityNotNull)
            loadCallback.setProgress(detailsView)

            loadCallback.setOnSuccess { setFoodsForBasket(order, it) }

            norneNoController.execute(getFoodItemsCommand, loadCallback)
        }
    }

    private fun setFoodsForBasket(order: Order, foodItemsResponse: FoodItemsResponse) {
        val foodItems: List<CartItem> = GetFoodsFromCartOrder
            .getFoodsFromCartOrder(order.cartOrder, foodItemsResponse)

        // The list is empty when none of the order's cart entries map to current food items; the
        // basket is then left untouched.
        if (foodItems.isEmpty()) {
            detailsView.showMessage(R.string.error_incorrect_basket)
        } else {
            // The basket is cleared first, so the repeated order replaces the current contents
            // rather than adding to them.
            basket.clear()
            for (item in foodItems) {
                basket.addItem(item)
            }

            context.showDialog(
                R.string.basket_order_added_to
            ) {

                // Both custom buttons finish the activity with an Intent that carries a
                // MenuTypeItem under HistoryListFragment.EXTRA_MENU_ITEM: MENU here, BASKET for
                // checkout.
                customButton(R.string.general_go_to_menu) {
                    val result = Intent().putExtra(
                        HistoryListFragment.EXTRA_MENU_ITEM,
                        MenuTypeItem.MENU
                    )
                    (activity as NorneNoBaseActivity).finishWithResult(result)
                }

                customButton(R.string.general_checkout) {
                    val result = Intent().putExtra(
                        HistoryListFragment.EXTRA_MENU_ITEM,
                        MenuTypeItem.BASKET
                    )
                    (activity as NorneNoBaseActivity).finishWithResult(result)
                }

                // Cancel only closes the dialog, and the basket keeps the repeated order.
                cancelButton { }
            }
        }
    }
}

/*
 * Shows the basket screen: a list of cart items with plus and minus controls, a clear-basket menu
 * action and a button that continues to the personal info screen. onCreate builds one
 * DeliveryManager from the saved city, district and delivery info and shares it between a
 * PreOrderManager and a SumManager. The adapter later reads the regional settings and delivery
 * manager back out of the PreOrderManager. Every basket change, from the adapter listener or the
 * clear dialog, goes through onChangeBasket to refresh both footers.
 */
package com.norneno.presentation.feature.basket.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.norneno.R
import com.norneno.analytics.eventprovider.BasketEvents
import com.norneno.analytics.eventprovider.EmptyScreenEvents
import com.norneno.analytics.eventprovider.FoodItemEvents
import com.norneno.data.dto.CartItem
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.managers.DeliveryManager
import com.norneno.domain.managers.DiscountManager
import com.norneno.domain.managers.PreOrderManager
import com.norneno.domain.managers.SumManager
import com.norneno.extension.accentColor
import com.norneno.extension.getDrawableAccentColor
import com.norneno.extension.setVisible
import com.norneno.extension.showDialog
import com.norneno.presentation.base.dialog.cancelButton
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.feature.basket.adapter.BasketAdapter
import com.norneno.presentation.feature.basket.dialog.MinSumDialog
import com.norneno.presentation.feature.basket.view.ItemViewHolder
import com.norneno.presentation.feature.main.activity.REQUEST_CODE_PERSONAL_INFO
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity
import com.norneno.uikit.recyclerlist.NorneNoRecyclerView
import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable

class BasketFragment : BaseMainFragment() {

    /**
     * Set only by the adapter listener and false until then. It is passed to the minimum-sum
     * check, the min-sum dialog and the personal info launch.
     */
    private var isPickupModeActive: Boolean = false
    private var basketAdapter: BasketAdapter? = null

    private lateinit var goToPersonalButton: View

    /**
     * Null until onCreateOptionsMenu runs, so every use goes through a safe call.
     */
    private var basketClear: MenuItem? = null

    /**
     * Both managers stay null when any saved setting is missing. The click handler and
     * showMinSumDialog force sumManager with !!.
     */
    private var preOrderManager: PreOrderManager? = null
    private var sumManager: SumManager? = null

    override fun injectDi(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        val city = LocationPref.city
        val district = LocationPref.district
        val regionalSettings = SettingsPref.regionalSettings
        val deliveryInfo = SettingsPref.deliveryInfo

        // All four saved values must be present to build the managers. Otherwise
        // restartApplication is called and nothing is built.
        if(city != null && district != null && regionalSettings != null && deliveryInfo != null) {
            // A single DeliveryManager instance is handed to both PreOrderManager and SumManager,
            // so both see the same delivery data.
            val deliveryManager = DeliveryManager(city, district, deliveryInfo)
            preOrderManager = PreOrderManager(deliveryManager, regionalSettings)

            val discountManager = DiscountManager(regionalSettings)
            sumManager = SumManager(deliveryManager, discountManager, regionalSettings)
        } else {
            restartApplication()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_basket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(view.findViewById<NorneNoRecyclerView>(R.id.basket_recyclerView)) {
            layoutManager = LinearLayoutManager(this@BasketFragment.context)

            val emptyImage = view.findViewById<ImageView>(R.id.basket_empty_image)

            // Recolours the vector path named "path_basket_button" with the accent colour. If no
            // path has that name, the safe call skips the recolouring.
            val emptyImageSvg = VectorMasterDrawable(this@BasketFragment.context, R.drawable.empty_basket)
            emptyImageSvg.getPathModelByName("path_basket_button")?.fillColor = this@BasketFragment.context.accentColor
            emptyImage.setImageDrawable(emptyImageSvg)

            setEmptyView(emptyImage)
            // Disables the RecyclerView item animator, so data changes redraw without animation.
            itemAnimator = null
        }
        goToPersonalButton = view.findViewById(R.id.basket_go_to_personal_info)
        // Hidden while the basket is empty. updateFooter keeps this in step after each change.
        goToPersonalButton.setVisible(!basket.isEmpty)
        goToPersonalButton.setOnClickListener {
            // The shop-closed check runs first, so a closed shop shows the error even when the
            // minimum sum is met. Only if it passes is the minimum sum checked for the current
            // pickup mode.
            if (preOrderManager != null && !preOrderManager!!.isWorking) {
                showDialog(R.string.error_shop_closed) {
                    okButton {}
                }
            } else if (sumManager!!.checkMinSum(basket, isPickupModeActive)) {
                PersonalInfoActivity.startActivityForResult(
                    activityNotNull,
                    REQUEST_CODE_PERSONAL_INFO,
                    isPickupModeActive
                )
            } else {
                showMinSumDialog()
            }
        }

        basketAdapter = createBasketAdapter()
        with(view.findViewById<NorneNoRecyclerView>(R.id.basket_recyclerView)) {
            adapter = basketAdapter
        }

        view.findViewById<View>(R.id.basket_empty_image).setOnClickListener {
            EmptyScreenEvents.goToMenuFromBasket()
            navigationListener?.setCurrentItem(MenuTypeItem.MENU)
        }
    }

    /**
     * Reuses the objects built in onCreate through preOrderManager. If onCreate failed to build
     * them, this calls restartApplication again and leaves the list with no adapter.
     */
    private fun createBasketAdapter(): BasketAdapter? {
        val regionalSettings = preOrderManager?.regionalSettings
        val deliveryManager = preOrderManager?.deliveryManager
        if (regionalSettings != null && deliveryManager != null) {
            return BasketAdapter(basket, regionalSettings, deliveryManager).apply {
                listener = BasketAdapterListener()
            }
        } else {
            restartApplication()
            return null
        }
    }

    private fun showMinSumDialog() {
        BasketEvents.showMinSumDialog()
        val dialog = MinSumDialog(context, basket, sumManager!!, isPickupModeActive)
        dialog.listener = object : MinSumDialog.Listener {
            override fun onGoMenu() {
                BasketEvents.goToMenuFromMinSumDialog()
                navigationListener?.setCurrentItem(MenuTypeItem.MENU)
            }

            override fun onCloseDialog() {
                BasketEvents.closeMinSumDialog()
            }
        }
        dialog.show()
    }

    /**
     * With an empty basket both the continue button and the clear menu item are hidden. One item
     * makes both visible.
     */
    private fun updateFooter() {
        goToPersonalButton.setVisible(!basket.isEmpty)
        basketClear?.isVisible = !basket.isEmpty
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clears any existing items first, so inflating R.menu.basket again does not add the clear
        // action twice.
        menu.clear()
        menuInflater.inflate(R.menu.basket, menu)
        basketClear = menu.findItem(R.id.action_basket_clear)
        basketClear?.isVisible = !basket.isEmpty
        basketClear?.icon = context.getDrawableAccentColor(R.drawable.ic_delete_basket)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == R.id.action_basket_clear -> {
                showDialogClearBasket()
                // Returns from the function directly, so the when value is bypassed for this
                // branch.
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /*
    * Диалог очистки списка покупок
    * */
    private fun showDialogClearBasket() {
        BasketEvents.showingClearBasketDialog()
        showDialog(R.string.basket_clean_confirm) {
            okButton {
                // The basket is cleared before notifying the adapter, so the list redraws empty.
                // onChangeBasket then hides the footer button and the clear item.
                basket.clear()
                basketAdapter?.notifyDataSetChanged()
                onChangeBasket()
                BasketEvents.clearBasketPositive()
            }
            cancelButton {
                BasketEvents.clearBasketNegative()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The flag is read and reset before the click is simulated, so a set flag triggers only
        // one automatic continue. onStart runs after onViewCreated, so goToPersonalButton is
        // already initialized here.
        val actionClick = SettingsPref.actionClick
        SettingsPref.actionClick = false
        if (actionClick) {
            goToPersonalButton.performClick()
        }
    }

    /**
     * Single refresh point after any basket change. It updates the fragment's footer and the
     * adapter's own footer.
     */
    fun onChangeBasket() {
        updateFooter()
        basketAdapter?.updateFooter()
    }

    private inner class BasketAdapterListener : ItemViewHolder.Listener {

        override fun onPlusClick(cartItem: CartItem) {
            FoodItemEvents.addFoodItemInBasket()
            cartItem.incCount()
            onChangeBasket()
        }

        /**
         * The row is removed only when its count reaches zero. Only then is a full
         * notifyDataSetChanged issued, while a plain decrement just refreshes the footers.
         */
        override fun onMinusClick(cartItem: CartItem) {
            FoodItemEvents.removeFoodItemInBasket()
            cartItem.decCount()
            if (cartItem.count == 0) {
                basket.removeItem(cartItem)
                basketAdapter?.notifyDataSetChanged()
            }
            onChangeBasket()
        }

        override fun onChangePickupMode(isActive: Boolean) {
            // Only stores the flag. Nothing is recalculated until the continue button is pressed.
            isPickupModeActive = isActive
        }
    }

    override fun getTitleResId(context: Context) = R.string.title_basket

    companion object {
        val TAG = "BasketFragment"

        fun newInstance() = BasketFragment()
    }
}

/*
 * Hosts the left drawer and the section fragments behind it. onCreate sends the user to
 * LocationActivity when no district is stored; otherwise it sets up the drawer, fills the menu,
 * and either shows the requested section or holds it in waitingType until the food menu loads.
 * Each onStart runs the version check, the settings load and the food load through
 * norneNoController, and a successful food load shows the section that was waiting. The section
 * comes from the saved state, the launch intent or a new intent, and falls back to
 * DEFAULT_MENU_TYPE. Back presses go through the drawer, the current fragment and the default
 * section, in that order.
 */
package com.norneno.presentation.feature.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import com.norneno.R
import com.norneno.analytics.eventprovider.LeftMenuEvents
import com.norneno.data.dto.leftmenu.LeftMenuItem
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.FoodItemsResponse
import com.norneno.data.ws.response.SettingsResponse
import com.norneno.data.ws.response.VersionAppResponse
import com.norneno.domain.Basket
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.command.CheckVersionAppCommand
import com.norneno.domain.command.GetFoodItemsCommand
import com.norneno.domain.command.GetSettingsCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.exception.ChainNotWorkException
import com.norneno.extension.bind
import com.norneno.extension.mainTitle
import com.norneno.extension.menuIcon
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.feature.about.fragment.AboutFragment
import com.norneno.presentation.feature.basket.fragment.BasketFragment
import com.norneno.presentation.feature.chat.ChatMainFragment
import com.norneno.presentation.feature.feedback.fragment.FeedBackListFragment
import com.norneno.presentation.feature.history.fragment.HistoryListFragment
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.main.NavigationListener
import com.norneno.presentation.feature.main.OnBackPressListener
import com.norneno.presentation.feature.main.fragment.EmptyFragment
import com.norneno.presentation.feature.main.view.MainView
import com.norneno.presentation.feature.menu.fragment.MenuFragment
import com.norneno.presentation.feature.notification.fragment.NotificationListFragment
import com.norneno.presentation.feature.sale.fragment.SalesFragment
import com.norneno.presentation.utils.ShortcutUtils
import javax.inject.Inject

/**
 * Used as the key for both the intent extra and the saved-state entry.
 */
private const val EXTRA_TYPE_ITEM = "EXTRA_TYPE_ITEM"
/**
 * Matched in onActivityResult to respond to the order form.
 */
const val REQUEST_CODE_PERSONAL_INFO = 2

/**
 * Host of the left-menu sections: one BaseMainFragment per MenuTypeItem is shown in frame_layout.
 */
class MainActivity : NorneNoBaseActivity(), NavigationListener {

    @Inject
    lateinit var getFoodItemsCommand: GetFoodItemsCommand

    @Inject
    lateinit var checkVersionAppCommand: CheckVersionAppCommand

    @Inject
    lateinit var settingsCommand: GetSettingsCommand

    @Inject
    lateinit var basket: Basket

    @Inject
    lateinit var foodItemsCache: FoodItemsCache

    private val mainView: MainView by bind(R.id.main_view)
    private val toolbar: Toolbar by bind(R.id.main_toolbar)

    companion object {
        // Used when no section is given, as the target of the back press, and as the return
        // section for a location change.
        val DEFAULT_MENU_TYPE: MenuTypeItem = MenuTypeItem.MENU

        // onNewIntent reads the same extra when this intent reaches an existing instance.
        fun startActivity(context: Context, typeItem: MenuTypeItem) {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra(EXTRA_TYPE_ITEM, typeItem)
            context.startActivity(intent)
        }
    }

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    /**
     * A section held until the food menu arrives; while it is non-null, loadFoodItems fetches even
     * when the cache is already filled.
     */
    private var waitingType: MenuTypeItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val district = LocationPref.district
        // Without a saved district no section can be shown: the location is chosen again.
        if (district == null) {
            // Calling finish inside onCreate makes the system skip onStart, so the loads there
            // never run without a layout.
            norneNoController.resetAllSettings()
            LocationActivity.startActivityAsTop(this)
            finish()
            return
        }

        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        // MainView must be a DrawerLayout for these casts; the toggle keeps the toolbar icon in
        // step with the drawer.
        val drawerToggle = ActionBarDrawerToggle(this, mainView as DrawerLayout, toolbar,
                R.string.main_drawer_open, R.string.main_drawer_close)
        (mainView as DrawerLayout).addDrawerListener(drawerToggle)
        drawerToggle.syncState()

        // Passing false limits the callbacks to fragments of this manager and leaves out nested
        // child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(TitleCallbacks(), false)

        // The current section travels to LocationActivity, and DEFAULT_MENU_TYPE is sent when none
        // is set.
        mainView.initLeftMenu(district) {
            LeftMenuEvents.clickChangeLocation()
            LocationActivity.startActivityLocation(this, mainView.getCurrentType() ?: DEFAULT_MENU_TYPE)
        }
        // MainView builds and finds section fragments only through these two functions.
        mainView.initLeftMenuListener(::createFragment, ::getFragmentTag, supportFragmentManager)
        // Items are added only to an empty menu, so a menu that already holds items is not filled
        // twice.
        if (mainView.isEmptyLeftMenu()) {
            mainView.addLeftMenuItems(createLeftMenuItems())
        }

        // After recreation the restored fragment is kept, only the checked item is synced.
        val typeItem = savedInstanceState?.getSerializable(EXTRA_TYPE_ITEM) as? MenuTypeItem
                ?: getTypeItem(intent)
        // The sections read the delivery info and regional settings that the menu brings, so on a
        // first start the section is shown once the menu has loaded.
        if (SettingsPref.deliveryInfo != null && SettingsPref.regionalSettings != null) {
            setCurrentItem(typeItem)
        } else {
            // loadFoodItems, called from onStart, shows this section once the menu has loaded.
            waitingType = typeItem
        }

        ShortcutUtils.create(this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later reads of intent see the new section.
        setIntent(intent)
        setCurrentItem(getTypeItem(intent))
    }

    /**
     * A missing extra or one of another type gives DEFAULT_MENU_TYPE.
     */
    private fun getTypeItem(intent: Intent?): MenuTypeItem =
            intent?.getSerializableExtra(EXTRA_TYPE_ITEM) as? MenuTypeItem ?: DEFAULT_MENU_TYPE

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // When no section is current nothing is saved, so after recreation the section is taken
        // from the intent.
        mainView.getCurrentType()?.let { outState.putSerializable(EXTRA_TYPE_ITEM, it) }
    }

    override fun onStart() {
        super.onStart()
        // The controller is detached in every onStop, so the commands run again on each start.
        mainView.updateLeftMenuHeader()
        checkVersionApp()
        loadSettings()
        loadFoodItems()
    }

    /**
     * Errors, among them DeprecatedApiException for an outdated app, are shown by the callback.
     */
    private fun checkVersionApp() {
        // Only errors are acted on; a successful version response is not used here.
        norneNoController.execute(checkVersionAppCommand, ErrorLoadCallback<VersionAppResponse>(this))
    }

    private fun loadSettings() {
        norneNoController.execute(settingsCommand, ErrorLoadCallback<SettingsResponse>(this).apply {
            // Only a ChainNotWorkException switches the main view to its error state here.
            onError = { throwable ->
                if (throwable is ChainNotWorkException) {
                    mainView.showErrorView()
                }
            }
            // The header is refreshed again because the new settings may change what it shows.
            onSuccess = {
                mainView.showContent()
                mainView.updateLeftMenuHeader()
            }
        })
    }

    /**
     * Preloads the menu into the cache that the order details use for "repeat order".
     */
    private fun loadFoodItems() {
        // On a first start waitingType is set, so the menu is fetched even if the cache already
        // holds items; otherwise a filled cache skips the request.
        if (foodItemsCache.foodItems != null && waitingType == null) return
        norneNoController.execute(getFoodItemsCommand, ErrorLoadCallback<FoodItemsResponse>(this).apply {
            onSuccess = { response ->
                if (!response.isError) {
                    // An error response leaves waitingType set, so the next onStart fetches again
                    // and can still show the section.
                    foodItemsCache.updateFoodItems(response)
                    waitingType?.let { setCurrentItem(it) }
                    waitingType = null
                }
            }
        })
    }

    /**
     * The HEADER entry with an empty title comes first; LeftMenuAdapter draws it as the header
     * row, not as a clickable item.
     */
    private fun createLeftMenuItems(): List<LeftMenuItem> {
        val activityField = SettingsPref.activityField
        return listOf(
                LeftMenuItem(MenuTypeItem.HEADER, "", 0),
                LeftMenuItem(MenuTypeItem.MENU, getString(activityField.mainTitle), activityField.menuIcon, true),
                LeftMenuItem(MenuTypeItem.BASKET, getString(R.string.title_basket), R.drawable.side_basket),
                LeftMenuItem(MenuTypeItem.SALE, getString(R.string.title_sales), R.drawable.side_sale),
                LeftMenuItem(MenuTypeItem.ORDER_HISTORY, getString(R.string.title_order_history), R.drawable.side_history),
                LeftMenuItem(MenuTypeItem.NOTIFICATIONS, getString(R.string.title_notifications), R.drawable.side_notifications),
                LeftMenuItem(MenuTypeItem.FEEDBACK, getString(R.string.title_reviews), R.drawable.side_reviews),
                LeftMenuItem(MenuTypeItem.ABOUT, getString(R.string.title_about), R.drawable.side_about),
                LeftMenuItem(MenuTypeItem.CHAT, getString(R.string.support_chat), R.drawable.side_chat)
        )
    }

    /**
     * Must cover the same types as getFragmentTag; HEADER and every unlisted type get
     * EmptyFragment.
     */
    private fun createFragment(typeItem: MenuTypeItem): BaseMainFragment = when (typeItem) {
        MenuTypeItem.MENU -> MenuFragment.newInstance()
        MenuTypeItem.BASKET -> BasketFragment.newInstance()
        MenuTypeItem.SALE -> SalesFragment.newInstance()
        MenuTypeItem.ORDER_HISTORY -> HistoryListFragment.newInstance()
        MenuTypeItem.NOTIFICATIONS -> NotificationListFragment.newInstance()
        MenuTypeItem.FEEDBACK -> FeedBackListFragment.newInstance()
        MenuTypeItem.ABOUT -> AboutFragment.newInstance()
        MenuTypeItem.CHAT -> ChatMainFragment.newInstance()
        else -> EmptyFragment.newInstance()
    }

    /**
     * Each tag matches the fragment that createFragment makes for the same type.
     */
    private fun getFragmentTag(typeItem: MenuTypeItem): String = when (typeItem) {
        MenuTypeItem.MENU -> MenuFragment.TAG
        MenuTypeItem.BASKET -> BasketFragment.TAG
        MenuTypeItem.SALE -> SalesFragment.TAG
        MenuTypeItem.ORDER_HISTORY -> HistoryListFragment.TAG
        MenuTypeItem.NOTIFICATIONS -> NotificationListFragment.TAG
        MenuTypeItem.FEEDBACK -> FeedBackListFragment.TAG
        MenuTypeItem.ABOUT -> AboutFragment.TAG
        MenuTypeItem.CHAT -> ChatMainFragment.TAG
        else -> EmptyFragment.TAG
    }

    override fun setCurrentItem(typeItem: MenuTypeItem) {
        mainView.setCurrentType(typeItem)
        // Closing the drawer here also closes it after a pick from the menu, a new intent or a
        // back press.
        mainView.closeDrawers()
    }

    private fun getCurrentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.frame_layout)

    /**
     * A press first closes an open drawer, then goes to the current fragment, then returns to the
     * default section, and only on that section leaves the activity.
     */
    override fun onBackPressed() {
        if (mainView.isDrawerOpen(GravityCompat.START)) {
            mainView.closeDrawers()
            return
        }
        val fragment = getCurrentFragment()
        if (fragment is OnBackPressListener && fragment.onBackPressed()) {
            return
        }
        if (mainView.getCurrentType() != DEFAULT_MENU_TYPE) {
            setCurrentItem(DEFAULT_MENU_TYPE)
        } else {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The order form is started by the basket with this activity, so its result comes here;
        // after a sent order the basket is already empty and the order is shown in the history.
        if (requestCode == REQUEST_CODE_PERSONAL_INFO && resultCode == Activity.RESULT_OK) {
            (getCurrentFragment() as? BasketFragment)?.onChangeBasket()
            // Without a BasketFragment in the container only the switch to the history runs.
            setCurrentItem(MenuTypeItem.ORDER_HISTORY)
        }
    }

    /**
     * The toolbar shows the title of the section fragment that is started in the container.
     */
    private inner class TitleCallbacks : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            // Only section fragments in the main container set the title, so fragments elsewhere
            // leave it unchanged.
            if (f is BaseMainFragment && f.id == R.id.frame_layout) {
                supportActionBar?.title = getString(f.getTitleResId(this@MainActivity))
            }
        }
    }
}

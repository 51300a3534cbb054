/*
 * Lets the user choose a location and then sends them to MainActivity, deciding from the view's
 * LocationViewState how much stored data to reset or re-register first. When a location change is
 * requested and the location prefs already hold a full chain, branch and district, onCreate starts
 * a location refresh and goes straight to the main screen. Otherwise onStart loads the location
 * list through the controller, and the view reports the user's choice through goToMainActivity,
 * which can show a one-time dialog first. applyChanges then saves, clears cache, resets settings
 * or registers the application depending on the state. Every path that leaves this screen forward
 * goes through startForcedMainActivity, which starts MainActivity and finishes the task's
 * activities.
 */
package com.norneno.presentation.feature.locations.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import com.norneno.R
import com.norneno.analytics.eventprovider.ShortCutsEvents
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.LocationViewState
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.LocationsResponse
import com.norneno.data.ws.response.SendStaticResponse
import com.norneno.data.ws.services.UpdateDataService
import com.norneno.domain.Basket
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetLocationCommand
import com.norneno.domain.command.RegisterApplicationCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.extension.bind
import com.norneno.extension.getDrawableAccentColor
import com.norneno.extension.showDialog
import com.norneno.presentation.base.activity.ActivityResultBaseActivity
import com.norneno.presentation.base.dialog.customButton
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.feature.locations.view.ILocationView
import com.norneno.presentation.feature.main.activity.MainActivity
import javax.inject.Inject

class LocationActivity : ActivityResultBaseActivity() {

    override fun injectDI (appComponent : AppComponent) {
        appComponent.inject(this)
    }

    @Inject
    lateinit var updateDataService : UpdateDataService

    @Inject
    lateinit var basket : Basket

    private val locationView : ILocationView by bind(R.id.location_view)
    private val toolbar : Toolbar by bind(R.id.choose_location_toolbar)

    private var redirectMenuItem : MenuTypeItem? = null
    private var changeLocation : Boolean = false
    private var oldChainId : Int? = null
    private var oldZone : String? = null
    /**
     * Set by resetSettings so resetAllSettings runs at most once per activity instance;
     * onBackPressed also reads it to close the whole task.
     */
    private var reseted = false
    /**
     * Stays null until GetLocationCommand succeeds; onStart uses this to skip reloading on later
     * starts.
     */
    var locationResponse : LocationsResponse? = null

    companion object {
        const val EXTRA_REDIRECT_MENU_ITEM = "EXTRA_REDIRECT_MENU_ITEM"
        const val EXTRA_CHANGE_LOCATION = "EXTRA_CHANGE_LOCATION"
        const val EXTRA_TYPE_ITEM = "EXTRA_TYPE_ITEM"
        const val EXTRA_IS_SHORT_CUT = "EXTRA_IS_SHORT_CUT"

        /**
         * NEW_TASK plus CLEAR_TASK makes this the only activity in a fresh task. No extras are
         * set, so onCreate reads changeLocation as true.
         */
        fun startActivityAsTop(context : Context) {
            val intent = Intent(context,LocationActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        /**
         * Unlike startActivityAsTop, this always writes EXTRA_CHANGE_LOCATION, so with the default
         * false the fast-cache shortcut in onCreate is skipped.
         */
        fun startActivityLocation(context : Context, menuTypeItem: MenuTypeItem = MenuTypeItem.MENU, changeLocation : Boolean = false) {
            val intent = Intent(context,LocationActivity::class.java)
            intent.putExtra(EXTRA_CHANGE_LOCATION, changeLocation)
            intent.putExtra(EXTRA_REDIRECT_MENU_ITEM, menuTypeItem)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        val country = LocationPref.country
        if (country != null) {
            oldZone = country.zone
        }
        val city = LocationPref.city
        if (city != null) {
            oldChainId = city.chainId
        }
        redirectMenuItem = intent.getSerializableExtra(EXTRA_REDIRECT_MENU_ITEM) as? MenuTypeItem
        // Defaults to true when the extra is absent, so an intent without it tries the fast cache
        // first.
        changeLocation = intent.getBooleanExtra(EXTRA_CHANGE_LOCATION, true)
        if (changeLocation) {
            checkSavedDataInFastCache()
        }

        setContentView(R.layout.activity_choose_location)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        setSupportActionBar(toolbar)
        updateToolbar()
        locationView.initActivity(this)
        locationView.initMainActivityListener { goToMainActivity() }
        locationView.initMessageListener { message ->
            showDialog(message) {
                okButton { }
            }
        }
    }

    private fun checkSavedDataInFastCache() {
        val chainId = LocationPref.chainId
        val branchId = LocationPref.branchId
        val district = LocationPref.district
        val districtId = LocationPref.districtId
        // All three ids must be above -1 and district must be non-null. For example, a chainId of
        // -1 leaves the user on this screen to choose.
        if (chainId > -1 && branchId > -1 && districtId > -1 && district != null) {
            updateDataService.startRefreshLocation()
            startForcedMainActivity(redirectMenuItem)
        }
    }

    /**
     * If no item is passed in, the intent's EXTRA_TYPE_ITEM is used when present, otherwise
     * MainActivity.DEFAULT_MENU_TYPE.
     */
    fun startForcedMainActivity(menuTypeItem: MenuTypeItem? = null) {
        var typeItem = menuTypeItem
        if (typeItem == null) {
            typeItem = if (intent.hasExtra(EXTRA_TYPE_ITEM)) {
                getTypeItemFromIntent()
            } else {
                MainActivity.DEFAULT_MENU_TYPE
            }
        }
        MainActivity.startActivity(this, typeItem)
        // Closes this activity and those below it in the same task, so back from MainActivity does
        // not return here.
        finishAffinity()
    }

    private fun getTypeItemFromIntent() : MenuTypeItem {
        val typeValue = intent.getStringExtra(EXTRA_TYPE_ITEM)
        // A missing or empty value gives MENU. A string that is not a MenuTypeItem name makes
        // valueOf throw IllegalArgumentException.
        val typeItem = if (typeValue.isNullOrEmpty()) MenuTypeItem.MENU else MenuTypeItem.valueOf(typeValue)
        // The shortcut event is logged on every call, and registerApplication can call this again
        // after startForcedMainActivity has.
        if (intent.getBooleanExtra(EXTRA_IS_SHORT_CUT, false)) {
            ShortCutsEvents.clickShortCut(typeItem.name)
        }
        return typeItem
    }

    override fun onStart() {
        super.onStart()
        if (locationResponse == null) {
            refreshLocations()
        }
    }

    override fun onResume() {
        super.onResume()
        updateToolbar()
        // Runs after updateToolbar, so once a changed selection is reported the back arrow is
        // removed even in a state that showed it.
        if (locationView.isLocationSelectedAndChanged()) {
            toolbar.setNavigationIcon(null)
        }
    }

    private fun refreshLocations() {
        // The view serves as the progress indicator. On failure it switches to its error view, and
        // on success the response is cached and the title and toolbar are refreshed.
        norneNoController.execute(GetLocationCommand(this),
            ErrorLoadCallback<LocationsResponse>(this).apply {
                progress = locationView
                onError = { _ -> locationView.showErrorView() }
                onSuccess = { response ->
                    locationView.showContentView()
                    locationResponse = response
                    locationView.initTitleView(response)
                    updateToolbar()
                }
            })
    }

    private fun updateToolbar() {
        when (locationView.getLocationViewState()) {
            // The back arrow shows only when the district changed or nothing changed. FIRST_START
            // and CHANGED_CITY_OR_COUNTRY hide it, so those states must continue forward.
            LocationViewState.CHANGED_DISTRICT, LocationViewState.CHANGED_NOTHING -> toolbar.setNavigationIcon(getDrawableAccentColor(R.drawable.ic_back))
            else -> toolbar.setNavigationIcon(null)
        }
    }

    private fun goToMainActivity() {
        if (SettingsPref.isNeedDialogSaveLocation()) {
            showDialogSaveLocation()
        } else {
            applyChanges()
        }
    }

    private fun showDialogSaveLocation() {
        showDialog(getString(R.string.locations_saved_location)) {
            customButton(getString(R.string.general_next)) {
                // setNeedDialogSaveLocation is called before applyChanges, from the dialog's only
                // button.
                SettingsPref.setNeedDialogSaveLocation()
                applyChanges()
            }
        }
    }

    fun applyChanges() {
        // FIRST_START and CHANGED_CITY_OR_COUNTRY register the application before navigating.
        // CHANGED_DISTRICT clears cache and navigates directly. Any other state does nothing.
        when (locationView.getLocationViewState()) {
            LocationViewState.FIRST_START -> {
                locationView.saveData()
                registerApplication()
            }
            LocationViewState.CHANGED_CITY_OR_COUNTRY -> {
                // The reset runs before saveData, so the new selection is written after the
                // settings are cleared.
                resetSettings()
                locationView.saveData()
                registerApplication()
            }
            LocationViewState.CHANGED_DISTRICT -> {
                norneNoController.clearCache(true)
                locationView.saveData()
                startForcedMainActivity(redirectMenuItem)
            }
            // No item is passed here, so redirectMenuItem is ignored and the intent's type item or
            // the default is used.
            LocationViewState.CHANGED_NOTHING -> startForcedMainActivity()
            else -> {
            }
        }
    }

    private fun registerApplication() {
        norneNoController.execute(
            RegisterApplicationCommand(this, locationView.getLocationViewState() === LocationViewState.CHANGED_CITY_OR_COUNTRY),
            ErrorLoadCallback<SendStaticResponse>(this).apply {
                progress = locationView
                onError = { throwable ->
                    if (throwable is NoInternetException) {
                        locationView.showErrorView()
                    }
                }
                onSuccess = {
                    if (locationView.isNeedToClearBasket()) {
                        basket.clear()
                        // Replaces the redirect from the launching intent with the intent's
                        // EXTRA_TYPE_ITEM, or MENU if it is missing.
                        redirectMenuItem = getTypeItemFromIntent()
                    }
                    startForcedMainActivity(redirectMenuItem ?: MenuTypeItem.MENU)
                }
            })
    }

    private fun resetSettings() {
        if (!reseted) {
            norneNoController.resetAllSettings(false)
            reseted = true
        }
    }

    override fun onBackPressed() {
        // After a reset, back also finishes the activities below this one in the task before the
        // normal back handling runs.
        if (reseted) {
            finishAffinity()
        }
        super.onBackPressed()
    }
}

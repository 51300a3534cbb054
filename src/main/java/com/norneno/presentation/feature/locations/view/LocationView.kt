/*
 * Drives the location screen: three rows show the chosen country, city and district, and tapping a
 * row opens LocationListActivity through the host activity's result call, which sends back the
 * position of the picked item. The selection starts from the location stored in LocationPref and
 * is then matched against fresh server data in initTitleView. getLocationViewState compares the
 * selection with the stored values, and the host uses that to decide about the basket and to show
 * changes, while saveData writes the selection back. initActivity must run before any row is
 * tapped, because the activity field is lateinit.
 */
package com.norneno.presentation.feature.locations.view

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.Country
import com.norneno.data.dto.locations.District
import com.norneno.data.dto.locations.LocationModel
import com.norneno.data.dto.locations.LocationViewState
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.LocationsResponse
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.setVisible
import com.norneno.extension.visible
import com.norneno.presentation.base.activity.ActivityResultBaseActivity
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.feature.locations.activity.LocationListActivity
import java.util.ArrayList
import javax.inject.Inject

/**
 * One request code serves all three levels; each call passes its own callback, so results never
 * need to be told apart by code.
 */
private const val REQUEST_CODE_LOCATION = 100

/**
 * Country, city and district chooser of the location screen. Each level is picked in
 * LocationListActivity; the state is compared with the location saved when the view was created.
 */
class LocationView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), ILocationView {

    /**
     * Filled by the inject call in init and read only by isNeedToClearBasket.
     */
    @Inject
    lateinit var basket: Basket

    private val contentView: View by bind(R.id.location_content)
    private val errorView: View by bind(R.id.location_error_view)
    private val progressView: View by bind(R.id.location_progress)
    private val countryView: TextView by bind(R.id.location_country)
    private val cityView: TextView by bind(R.id.location_city)
    private val districtView: TextView by bind(R.id.location_district)
    private val applyView: View by bind(R.id.location_apply)

    private lateinit var activity: ActivityResultBaseActivity
    private var mainActivityListener: (() -> Unit)? = null
    private var messageListener: ((String) -> Unit)? = null

    private var countries: List<Country> = emptyList()

    // The location saved before this screen, read once so a settings reset does not change it.
    private val savedCountry: Country? = LocationPref.country
    private val savedCity: City? = LocationPref.city
    private val savedDistrict: District? = LocationPref.district

    /**
     * The selection starts as the stored location, so the rows show the stored names before the
     * response arrives.
     */
    private var selectedCountry: Country? = savedCountry
    private var selectedCity: City? = savedCity
    private var selectedDistrict: District? = savedDistrict
    /**
     * Set only when a list result is accepted; initTitleView's automatic picks leave it false.
     */
    private var changedByUser = false
    /**
     * Lets hideProgress tell whether a request that failed left the error view on screen.
     */
    private var errorShown = false

    init {
        orientation = VERTICAL
        // The views bound by id live in this layout, so it must be inflated before the listeners
        // and updateFields use them.
        inflate(context, R.layout.view_location, this)
        ((context as NorneNoBaseActivity).application as Globals).appComponent.inject(this)
        countryView.setOnClickListener { chooseCountry() }
        cityView.setOnClickListener { chooseCity() }
        districtView.setOnClickListener { chooseDistrict() }
        applyView.setOnClickListener { apply() }
        // The host context must be a NorneNoBaseActivity whose application is Globals, or the cast
        // above throws.
        updateFields()
    }

    override fun initActivity(activity: ActivityResultBaseActivity) {
        this.activity = activity
    }

    override fun initTitleView(locationsResponse: LocationsResponse) {
        countries = locationsResponse.countries ?: emptyList()
        // Saved items are replaced by their fresh copies; a single choice is taken at once.
        selectedCountry = countries.firstOrNull { it.zone == selectedCountry?.zone } ?: countries.singleOrNull()
        val cities = selectedCountry?.cityList ?: emptyList()
        selectedCity = cities.firstOrNull { it.branchId == selectedCity?.branchId } ?: cities.singleOrNull()
        val districts = selectedCity?.districts ?: emptyList()
        // The three levels are resolved in order, because each lookup reads the level above it.
        selectedDistrict = districts.firstOrNull { it.id == selectedDistrict?.id } ?: districts.singleOrNull()
        updateFields()
    }

    override fun initMainActivityListener(listener: () -> Unit) {
        mainActivityListener = listener
    }

    override fun initMessageListener(listener: (String) -> Unit) {
        messageListener = listener
    }

    override fun saveData() {
        LocationPref.country = selectedCountry
        LocationPref.city = selectedCity
        LocationPref.district = selectedDistrict
        // The chosen location comes from fresh data, so no forced update is pending any more.
        SettingsPref.setNeedForceUpdateLocation(false)
    }

    override fun showErrorView() {
        errorShown = true
        contentView.gone()
        errorView.visible()
    }

    override fun showContentView() {
        errorShown = false
        errorView.gone()
        contentView.visible()
    }

    /**
     * Picking the same district again still sets changedByUser, but the state stays
     * CHANGED_NOTHING, so this returns false.
     */
    override fun isLocationSelectedAndChanged(): Boolean =
            changedByUser && getLocationViewState() != LocationViewState.CHANGED_NOTHING

    override fun getLocationViewState(): LocationViewState = when {
        // With nothing stored there is nothing to compare, so every other branch is skipped; below
        // this line savedCity is smart cast to non-null.
        savedCity == null -> LocationViewState.FIRST_START
        // Country and city are checked before district, so a new city that also brings a new
        // district reports CHANGED_CITY_OR_COUNTRY.
        selectedCountry?.zone != savedCountry?.zone || selectedCity?.branchId != savedCity.branchId ->
            LocationViewState.CHANGED_CITY_OR_COUNTRY
        selectedDistrict?.id != savedDistrict?.id -> LocationViewState.CHANGED_DISTRICT
        else -> LocationViewState.CHANGED_NOTHING
    }

    /**
     * The basket holds the menu of the old city, so it is dropped when the city changes.
     */
    override fun isNeedToClearBasket(): Boolean =
            !basket.isEmpty && getLocationViewState() == LocationViewState.CHANGED_CITY_OR_COUNTRY

    override fun showProgress() {
        // A new request clears the error flag, so hideProgress brings the content back unless
        // showErrorView runs before it.
        errorShown = false
        progressView.visible()
        contentView.gone()
        errorView.gone()
    }

    /**
     * The content comes back unless the request ended with the error view.
     */
    override fun hideProgress() {
        progressView.gone()
        if (!errorShown) {
            contentView.visible()
        }
    }

    private fun apply() {
        // Levels are checked from top to bottom, so only the first missing level is reported; the
        // main listener runs only when all three are set.
        when {
            selectedCountry == null -> messageListener?.invoke(context.getString(R.string.locations_choose_country))
            selectedCity == null -> messageListener?.invoke(context.getString(R.string.locations_choose_city))
            selectedDistrict == null -> messageListener?.invoke(context.getString(R.string.locations_choose_district))
            else -> mainActivityListener?.invoke()
        }
    }

    private fun chooseCountry() {
        val items = countries.mapIndexed { index, country -> LocationModel(index.toString(), country.name) }
        chooseLocation(LocationListActivity.TYPE_COUNTRY, R.string.locations_country, items) { index ->
            val country = countries[index]
            // Choosing the country that is already selected keeps its city and district, but a
            // different country clears both unless it has only one city and that city has only one
            // district.
            if (country.zone != selectedCountry?.zone) {
                selectedCountry = country
                selectedCity = country.cityList?.singleOrNull()
                selectedDistrict = selectedCity?.districts?.singleOrNull()
            }
        }
    }

    private fun chooseCity() {
        // No rows open until a country with a city list is selected; the same rule applies to the
        // district row one level down.
        val cities = selectedCountry?.cityList ?: return
        val items = cities.mapIndexed { index, city -> LocationModel(index.toString(), city.name) }
        chooseLocation(LocationListActivity.TYPE_CITY, R.string.locations_city, items) { index ->
            val city = cities[index]
            // Picking a different city replaces the district with that city's only district, or
            // with null when it has several.
            if (city.branchId != selectedCity?.branchId) {
                selectedCity = city
                selectedDistrict = city.districts?.singleOrNull()
            }
        }
    }

    private fun chooseDistrict() {
        val districts = selectedCity?.districts ?: return
        val items = districts.mapIndexed { index, district -> LocationModel(index.toString(), district.name) }
        chooseLocation(LocationListActivity.TYPE_DISTRICT, R.string.locations_district, items) { index ->
            selectedDistrict = districts[index]
        }
    }

    /**
     * Opens the list of one level; the chosen row comes back as its position in that level.
     */
    private fun chooseLocation(type: Int, titleRes: Int, items: List<LocationModel>, selected: (Int) -> Unit) {
        // An empty level opens no list.
        if (items.isEmpty()) return
        // Each row's id is its position written as a string, and the result is parsed back into
        // that position.
        val intent = Intent(activity, LocationListActivity::class.java)
                .putExtra(LocationListActivity.EXTRA_TYPE, type)
                .putExtra(LocationListActivity.EXTRA_TITLE, context.getString(titleRes))
                .putExtra(LocationListActivity.EXTRA_ITEMS, ArrayList(items))
        activity.startActivityWithResult(intent, REQUEST_CODE_LOCATION, { data ->
            val index = data?.getStringExtra(LocationListActivity.EXTRA_SELECTED_ID)?.toIntOrNull()
            // Ids that do not parse or fall outside the list are ignored; for example, "3" with
            // three items is out of range.
            if (index != null && index in items.indices) {
                // The selection runs before the flag is set and the rows are redrawn, so
                // updateFields shows the new choice.
                selected(index)
                changedByUser = true
                // LocationActivity.onResume then hides the back arrow once something changed.
                updateFields()
            }
        })
    }

    private fun updateFields() {
        // An empty level shows its own title as a placeholder.
        countryView.text = selectedCountry?.name ?: context.getString(R.string.locations_country)
        cityView.text = selectedCity?.name ?: context.getString(R.string.locations_city)
        districtView.text = selectedDistrict?.name ?: context.getString(R.string.locations_district)
        // The city row appears only after a country is chosen, and the district row only after a
        // city is chosen.
        cityView.setVisible(selectedCountry != null)
        districtView.setVisible(selectedCity != null)
    }
}

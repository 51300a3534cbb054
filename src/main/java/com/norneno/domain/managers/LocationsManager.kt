/*
 * Reconciles the location saved in LocationPref with a fresh LocationsResponse. checkActual walks
 * country, then city, then district, matching each by the saved zone, branch id and district id,
 * and overwrites each saved object with its match from the response as it goes. The first level
 * with no match stops the walk and raises the forced-location-update flag in SettingsPref, leaving
 * any levels already written in place.
 */
package com.norneno.domain.managers

import com.norneno.data.dto.locations.City
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.LocationsResponse

class LocationsManager(private val locations: LocationsResponse) {

    fun checkActual() {
        val branchId = LocationPref.branchId
        val districtId = LocationPref.districtId
        // Runs only when both saved ids are 0 or more; otherwise nothing is read or written.
        if (branchId > -1  && districtId > -1 ) {
            checkActualCountry(branchId, districtId)
        }
    }

    private fun checkActualCountry(oldBranchId: Int, oldDistrictId: Int) {
        val zone = LocationPref.zone
        for (country in locations.countries!!) {
            if (zone == country.zone) {
                LocationPref.country = country
                checkActualCity(country.cityList!!, oldBranchId, oldDistrictId)
                return
            }
        }
        setNeedForcedUpdate()
    }

    private fun checkActualCity(cities: List<City>, oldBranchId: Int, oldDistrictId: Int) {
        val newCity = getNewCity(cities, oldBranchId)
        if (newCity == null) {
            setNeedForcedUpdate()
        } else {
            LocationPref.city = newCity
            checkActualDistrict(newCity, oldDistrictId)
        }
    }

    /**
     * The first city with the saved branch id wins; null when none has it.
     */
    private fun getNewCity(cities: List<City>, oldBranchId: Int): City? {
        for (city in cities) {
            if (city.branchId == oldBranchId) {
                return city
            }
        }
        return null
    }

    private fun checkActualDistrict(selectedCity: City, oldDistrictId: Int) {
        for (district in selectedCity.districts!!) {
            if (district.id == oldDistrictId) {
                LocationPref.district = district
                return
            }
        }
        setNeedForcedUpdate()
    }

    private fun setNeedForcedUpdate() {
        SettingsPref.setNeedForceUpdateLocation(true)
    }
}

package com.norneno.data.dto.locations

/**
 * What the user changed on the location screen.
 */
enum class LocationViewState {
	FIRST_START,
	CHANGED_CITY_OR_COUNTRY,
	CHANGED_DISTRICT,
	CHANGED_NOTHING
}

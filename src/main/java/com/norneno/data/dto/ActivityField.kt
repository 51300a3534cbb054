package com.norneno.data.dto

/**
 * Kind of goods the chain sells; titles and icons of the app follow it.
 */
enum class ActivityField {
	FOOD_AND_DRINK,
	FLOWERS,
	/**
	 * Any kind of goods other than food, drink or flowers.
	 */
	OTHER
}

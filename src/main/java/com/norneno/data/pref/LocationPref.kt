package com.norneno.data.pref

import com.norneno.R
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.Country
import com.norneno.data.dto.locations.District
import com.norneno.domain.Globals

private const val PREF_NAME = "LocationPref"
private const val KEY_COUNTRY = "country"
private const val KEY_CITY = "city"
private const val KEY_DISTRICT = "district"

/**
 * "p" and "c" are replaced, e.g. price 120 and currency USD give "120 USD".
 */
private const val DEFAULT_COST_FORMAT = "p c"
/**
 * Day.month.year, then the time on a 24-hour clock.
 */
private const val DEFAULT_DATE_FORMAT = "dd.MM.yyyy HH:mm"

/**
 * The chosen country, city and district. The ids of the branch, chain and district follow from
 * them, -1 when nothing is chosen; the country also sets how money, dates and phone numbers look.
 */
object LocationPref {

	/**
	 * Each of the three is kept under its own key, so setting one leaves the others unchanged.
	 */
	var country: Country? by GsonPref(PREF_NAME, KEY_COUNTRY, Country::class.java)

	var city: City? by GsonPref(PREF_NAME, KEY_CITY, City::class.java)

	var district: District? by GsonPref(PREF_NAME, KEY_DISTRICT, District::class.java)

	val branchId: Int
		get() = city?.branchId ?: -1

	val chainId: Int
		get() = city?.chainId ?: -1

	val districtId: Int
		get() = district?.id ?: -1

	/**
	 * Server zone of the chosen country; the app's own zone until one is chosen.
	 */
	val zone: String
		get() = country?.zone ?: Globals.instance.getString(R.string.point_zone)

	val phoneRegular: String?
		get() = country?.phoneRegular

	fun getCurrencyShortText(): String = country?.currencyShortText ?: ""

	/**
	 * Falls back to the short text, which is itself empty when no country is chosen.
	 */
	fun getCurrencySymbol(): String = country?.currencySymbol ?: getCurrencyShortText()

	/**
	 * A template where "p" stands for the price and "c" for the currency.
	 */
	fun getCostFormat(): String = country?.costFormat ?: DEFAULT_COST_FORMAT

	/**
	 * A SimpleDateFormat pattern.
	 */
	fun getDateFormat(): String = country?.dateFormat ?: DEFAULT_DATE_FORMAT

	/**
	 * Forgets the chosen location.
	 */
	fun clear() {
		// Setting null through the delegate also removes each key from the file.
		country = null
		city = null
		district = null
	}
}

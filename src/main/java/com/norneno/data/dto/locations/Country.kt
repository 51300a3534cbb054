package com.norneno.data.dto.locations

import com.google.gson.annotations.SerializedName

/**
 * A country served by its own server zone. It also sets how money, dates and phone numbers look:
 * costFormat is a template where "p" stands for the price and "c" for the currency.
 */
class Country {

	@SerializedName("id")
	val id: Int = 0
	@SerializedName("name")
	val name: String = ""
	@SerializedName("zone")
	val zone: String? = null
	@SerializedName("city_list")
	val cityList: List<City>? = null
	@SerializedName("currency_short_text")
	val currencyShortText: String? = null
	@SerializedName("currency_symbol")
	val currencySymbol: String? = null
	/**
	 * For example, format "p c" with price 150 and currency "RUB" shows "150 RUB".
	 */
	@SerializedName("cost_format")
	val costFormat: String? = null
	@SerializedName("date_format")
	val dateFormat: String? = null
	@SerializedName("phone_regular")
	val phoneRegular: String? = null
}

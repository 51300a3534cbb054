package com.norneno.data.dto.address

import com.norneno.data.dto.textdata.TextDataModelName
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * An address the client saved, kept in the same fields as the address part of the order form.
 */
class Address : Serializable {

	@SerializedName("id")
	var id: Int = 0
	@SerializedName("type")
	var type: AddressType? = null
	@SerializedName("name")
	var name: String? = null
	/**
	 * -1 while no district is set.
	 */
	@SerializedName("district_id")
	var districtId: Int = -1
	@SerializedName("district_name")
	var districtName: String? = null
	@SerializedName("zip_code")
	var zipCode: String? = null
	@SerializedName("street")
	var street: String? = null
	@SerializedName("home")
	var home: String? = null
	@SerializedName("housing")
	var housing: String? = null
	@SerializedName("entrance")
	var entrance: String? = null
	@SerializedName("entrance_code")
	var entranceCode: String? = null
	@SerializedName("floor")
	var floor: String? = null
	@SerializedName("apartment")
	var apartment: String? = null

	/**
	 * The value of the form field of that name; null for fields an address has no value for.
	 */
	fun getData(modelName: TextDataModelName): String? = when (modelName) {
		// A field added to the address part of the form needs a branch here, or saved addresses
		// will not fill it.
		TextDataModelName.ZIP_CODE -> zipCode
		// The form's district field shows the district name, not districtId.
		TextDataModelName.ORDER_DISTRICT -> districtName
		TextDataModelName.STREET -> street
		TextDataModelName.HOME -> home
		TextDataModelName.HOUSING -> housing
		TextDataModelName.ENTRANCE -> entrance
		TextDataModelName.ENTRANCE_CODE -> entranceCode
		TextDataModelName.FLOOR -> floor
		TextDataModelName.APARTMENT -> apartment
		else -> null
	}
}

package com.norneno.data.dto.locations

import com.google.gson.annotations.SerializedName

/**
 * A city is served by one branch of a chain.
 */
class City {

	@SerializedName("id")
	val id: Int = 0
	@SerializedName("name")
	val name: String = ""
	/**
	 * Both ids stay -1 when the JSON has none.
	 */
	@SerializedName("branch_id")
	val branchId: Int = -1
	@SerializedName("chain_id")
	val chainId: Int = -1
	@SerializedName("districts")
	val districts: List<District>? = null
}

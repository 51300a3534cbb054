package com.norneno.data.dto.foods

/**
 * How modifiers of a group are chosen: any of them or only one, each once or any number of times.
 */
enum class SelectType {
	/**
	 * The first word is how many different modifiers may be chosen, the second how many of each.
	 * For example, ONE_ONE allows a single modifier, once.
	 */
	ALL_ONE,
	ONE_ONE,
	ALL_UNLIMITED,
	ONE_UNLIMITED
}

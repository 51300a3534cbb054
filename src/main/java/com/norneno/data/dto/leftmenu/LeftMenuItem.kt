/*
 * Open base for left-menu entries; bold defaults to false and stays mutable.
 */
package com.norneno.data.dto.leftmenu

open class LeftMenuItem (
	val type: MenuTypeItem,
	val title: String,
	val iconResId: Int,
	var bold: Boolean = false
)

package com.norneno.data.dto.leftmenu

/**
 * Sections of the left menu; HEADER is the row with the chosen location on top of it.
 */
enum class MenuTypeItem {
	HEADER,
	MENU,
	SALE,
	BASKET,
	ORDER_HISTORY,
	NOTIFICATIONS,
	FEEDBACK,
	CHAT,
	ABOUT,
	EMPTY
}

package com.norneno.analytics.dto

class BasketEventsDto(
  action: String,
  label: String = ""
) : AbsEventDto(action, label) {

  /**
   * Fixed category, so callers supply only the action and label.
   */
  override val category = "Basket"
}

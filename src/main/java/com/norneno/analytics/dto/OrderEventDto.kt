package com.norneno.analytics.dto

class OrderEventDto(
  action: String,
  label: String = ""
) : AbsEventDto(action, label) {

  /**
   * Fixed category, so callers supply only the action and label.
   */
  override val category: String = "Order"
}

package com.norneno.analytics.dto

class LocationEventsDto(
  action: String,
  label: String = ""
) : AbsEventDto(action, label) {
  /**
   * Category is the plural "Locations", unlike the class name.
   */
  override val category: String = "Locations"
}

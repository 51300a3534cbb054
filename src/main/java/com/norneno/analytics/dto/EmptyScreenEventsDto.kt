package com.norneno.analytics.dto

/**
 * label has no default, so callers must always pass one.
 */
class EmptyScreenEventsDto(
  action: String,
  label: String
) : AbsEventDto(action, label) {

  override val category: String = "EmptyScreen"
}

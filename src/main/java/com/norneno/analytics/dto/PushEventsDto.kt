package com.norneno.analytics.dto

/**
 * label has no default, so callers must always pass one.
 */
class PushEventsDto(
  action: String,
  label: String
) : AbsEventDto(action, label) {

  override val category = "Push"
}

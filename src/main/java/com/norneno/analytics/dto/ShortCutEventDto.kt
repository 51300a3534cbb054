package com.norneno.analytics.dto

/**
 * label has no default, so callers must always pass one.
 */
class ShortCutEventDto(
  action: String,
  label: String
) : AbsEventDto(action, label) {

  override val category = "ShortCut"
}

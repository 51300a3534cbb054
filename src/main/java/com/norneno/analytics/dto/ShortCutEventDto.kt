/*
 * ShortCut event whose required metadata argument is passed on as the label.
 */
package com.norneno.analytics.dto

class ShortCutEventDto(
  action: String,
  metadata: String
) : AbsEventDto(action, metadata) {

  override val category = "ShortCut"
}

/*
 * Basket event; the optional metadata becomes the label, empty when omitted.
 */
package com.norneno.analytics.dto

class BasketEventsDto(
  action: String,
  metadata: String = ""
) : AbsEventDto(action, metadata) {

  override val category = "Basket"
}

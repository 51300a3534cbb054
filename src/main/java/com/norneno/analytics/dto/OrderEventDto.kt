/*
 * Order event; the optional metadata becomes the label, empty when omitted.
 */
package com.norneno.analytics.dto

class OrderEventDto(
  action: String,
  metadata: String = ""
) : AbsEventDto(action, metadata) {

  override val category: String = "Order"
}

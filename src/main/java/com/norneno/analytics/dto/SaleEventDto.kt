/*
 * Sale event with only an action, so its label stays empty.
 */
package com.norneno.analytics.dto

class SaleEventDto(action: String) : AbsEventDto(action) {

  override val category: String = "Sale"
}

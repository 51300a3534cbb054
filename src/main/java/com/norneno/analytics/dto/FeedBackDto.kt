/*
 * FeedBack event that carries only an action, so its label stays empty.
 */
package com.norneno.analytics.dto

class FeedBackDto(action: String) : AbsEventDto(action) {
  override val category: String = "FeedBack"
}

/*
 * Fields of one event passed to trackEvent: category, action and label.
 */
package com.norneno.analytics.dto

interface IEventDto {
  val category: String
  val action: String
  val label: String
}

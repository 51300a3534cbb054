/*
 * Base event that stores the action and label, with the label defaulting to empty.
 */
package com.norneno.analytics.dto

abstract class AbsEventDto(
  override val action: String,
  override val label: String = ""
) : IEventDto

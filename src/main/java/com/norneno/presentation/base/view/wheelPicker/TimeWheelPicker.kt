package com.norneno.presentation.base.view.wheelPicker

private const val DATE_FORMAT = "HH:mm"

/**
 * Five minutes in milliseconds, 300,000.
 */
private const val INTERVAL_TIME = 1000 * 60 * 5L
/**
 * A day split into five-minute steps: 24 * 60 / 5 = 288 intervals.
 */
private const val MAX_INTERVALS = 24 * 60 / 5L

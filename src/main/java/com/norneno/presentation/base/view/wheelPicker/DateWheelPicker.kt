package com.norneno.presentation.base.view.wheelPicker

private const val DATE_FORMAT = "EEE dd MMM"

/**
 * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
 */
private const val DAY_MILLIS = 1000 * 60 * 60 * 24L
/**
 * Seven days, 604,800,000 ms, so picked dates stay within one week.
 */
private const val MAX_INTERVAL_MILLIS = DAY_MILLIS * 7

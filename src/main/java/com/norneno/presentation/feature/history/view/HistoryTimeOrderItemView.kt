package com.norneno.presentation.feature.history.view

/**
 * 24-hour hours and minutes, e.g. 14:05.
 */
private const val DATE_FORMAT = "HH:mm"

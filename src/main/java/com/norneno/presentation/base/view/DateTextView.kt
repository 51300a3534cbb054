package com.norneno.presentation.base.view

/**
 * Pattern for the time of a notification.
 */
private const val TIME_FORMAT_NOTIFICATION = "HH:mm"

/**
 * Day and month pattern without a year.
 */
private const val DATE_FORMAT_NOTIFICATION = "d MMMM"

/**
 * Day and month pattern that also shows the year.
 */
private const val DATE_FORMAT_NOTIFICATION_YEAR = "d MMMM yyyy"

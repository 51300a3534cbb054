package com.norneno.domain.managers

/**
 * Custom key names as they appear on Crashlytics reports.
 */
internal const val KEY_APP_NAME = "AppName"
internal const val KEY_COUNTRY = "Country"

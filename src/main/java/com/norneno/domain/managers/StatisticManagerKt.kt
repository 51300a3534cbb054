package com.norneno.domain.managers

/**
 * Keys inside the shared preferences file named by PREF_NAME.
 */
private const val PREF_NAME = "StatisticManager"
private const val REG_ID = "registration_id"
private const val APP_VERSION = "app_version"

@file:JvmName("JivoSettingsUtilKt")

package com.fensanix.sdk

/**
 * Asset path of the HTML template that JivoSettingsUtil reads and fills.
 */
internal const val FILE_NAME = "jivo/jivo_sdk_settings.html"

/**
 * Tokens must match the template text exactly, braces included; every occurrence is replaced.
 */
internal const val KEY_SITE_ID = "{SITE_ID}"
internal const val KEY_WIDGET_ID = "{WIDGET_ID}"
internal const val KEY_APP_LINK = "{APP_LINK}"
internal const val KEY_COLOR_PRIMARY = "{COLOR_PRIMARY}"
internal const val KEY_COLOR_TEXT = "{COLOR_TEXT}"
internal const val KEY_ACTIVATE_MESSAGE = "{ACTIVATE_MESSAGE}"
internal const val KEY_INPUT_PLACE_HOLDER = "{INPUT_PLACE_HOLDER}"
internal const val KEY_FIRST_MESSAGE = "{FIRST_MESSAGE}"

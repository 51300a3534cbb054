package com.norneno.data.pref

import android.content.SharedPreferences

import com.norneno.data.dto.ActivityField
import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.settings.RegionalSettings

private const val PREF_NAME = "SettingsPref"
/**
 * These names are the stored keys, so renaming one loses the value already saved under the old
 * name.
 */
private const val KEY_DELIVERY_INFO = "delivery_info"
private const val KEY_REGIONAL_SETTINGS = "regional_settings"
private const val KEY_NEED_FORCE_UPDATE_LOCATION = "need_force_update_location"
private const val KEY_PRE_ORDER_MODE = "pre_order_mode"
private const val KEY_SCREENSHOT_MODE = "screenshot_mode"
private const val KEY_SHOW_NOTICE = "show_notice"
private const val KEY_DEVICE_UUID = "device_uuid"
private const val KEY_SAVED_APP_VERSION = "saved_app_version"
private const val KEY_COLOR_ACCENT = "color_accent"
private const val KEY_ACTIVITY_FIELD = "activity_field"
private const val KEY_ACTION_CLICK = "action_click"
private const val KEY_NEED_DIALOG_SAVE_LOCATION = "need_dialog_save_location"

/**
 * Settings of the app and of the chosen branch.
 */
object SettingsPref {

	/**
	 * Not held in a field, so it always belongs to the current application instance, as in
	 * GsonPref.
	 */
	private val preferences: SharedPreferences
		get() = sharedPreferences(PREF_NAME)

	/**
	 * Read back from memory after it is set until the application instance changes (see GsonPref).
	 */
	var deliveryInfo: DeliveryInfo? by GsonPref(PREF_NAME, KEY_DELIVERY_INFO, DeliveryInfo::class.java)

	var regionalSettings: RegionalSettings? by GsonPref(PREF_NAME, KEY_REGIONAL_SETTINGS, RegionalSettings::class.java)

	/**
	 * The saved location is out of date and has to be chosen again.
	 */
	val isNeedForceUpdateLocation: Boolean
		get() = preferences.getBoolean(KEY_NEED_FORCE_UPDATE_LOCATION, false)

	fun setNeedForceUpdateLocation(needUpdate: Boolean) {
		preferences.edit().putBoolean(KEY_NEED_FORCE_UPDATE_LOCATION, needUpdate).apply()
	}

	var isPreOrderMode: Boolean
		get() = preferences.getBoolean(KEY_PRE_ORDER_MODE, false)
		set(value) = preferences.edit().putBoolean(KEY_PRE_ORDER_MODE, value).apply()

	/**
	 * Mode for store screenshots: sample content and no dialogs.
	 */
	var isScreenshotMode: Boolean
		get() = preferences.getBoolean(KEY_SCREENSHOT_MODE, false)
		set(value) = preferences.edit().putBoolean(KEY_SCREENSHOT_MODE, value).apply()

	/**
	 * Defaults to true, so the notice shows until it is turned off.
	 */
	var showNotice: Boolean
		get() = preferences.getBoolean(KEY_SHOW_NOTICE, true)
		set(value) = preferences.edit().putBoolean(KEY_SHOW_NOTICE, value).apply()

	/**
	 * Null until saveDeviceUuid has been called.
	 */
	val deviceUuid: String?
		get() = preferences.getString(KEY_DEVICE_UUID, null)

	fun saveDeviceUuid(uuid: String) {
		preferences.edit().putString(KEY_DEVICE_UUID, uuid).apply()
	}

	/**
	 * Version code of the app that ran last; 0 before the first run.
	 */
	val savedAppVersion: Int
		get() = preferences.getInt(KEY_SAVED_APP_VERSION, 0)

	/**
	 * Overwrites the stored code, so savedAppVersion reports this version from the next read on.
	 */
	fun updateVersionApp(version: Int) {
		preferences.edit().putInt(KEY_SAVED_APP_VERSION, version).apply()
	}

	/**
	 * Hex colour without '#'.
	 */
	var colorAccent: String?
		get() = preferences.getString(KEY_COLOR_ACCENT, null)
		set(value) = preferences.edit().putString(KEY_COLOR_ACCENT, value).apply()

	/**
	 * A missing value falls back to FOOD_AND_DRINK. A stored name that is no longer an entry makes
	 * valueOf throw IllegalArgumentException.
	 */
	var activityField: ActivityField
		get() = ActivityField.valueOf(preferences.getString(KEY_ACTIVITY_FIELD, null) ?: ActivityField.FOOD_AND_DRINK.name)
		set(value) = preferences.edit().putString(KEY_ACTIVITY_FIELD, value.name).apply()

	/**
	 * Asks the basket to go on to checkout once it is shown again.
	 */
	var actionClick: Boolean
		get() = preferences.getBoolean(KEY_ACTION_CLICK, false)
		set(value) = preferences.edit().putBoolean(KEY_ACTION_CLICK, value).apply()

	/**
	 * Whether the dialog saying the location is kept is still to be shown.
	 */
	fun isNeedDialogSaveLocation(): Boolean = preferences.getBoolean(KEY_NEED_DIALOG_SAVE_LOCATION, true)

	/**
	 * The dialog was shown and is not needed again.
	 */
	fun setNeedDialogSaveLocation() {
		// This object offers no way to set the flag back to true.
		preferences.edit().putBoolean(KEY_NEED_DIALOG_SAVE_LOCATION, false).apply()
	}
}

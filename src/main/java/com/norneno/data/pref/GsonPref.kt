package com.norneno.data.pref

import android.content.Context
import android.content.SharedPreferences

import com.norneno.data.ws.network.NetworkUtility
import com.norneno.domain.Globals

import kotlin.reflect.KProperty

/**
 * The app's preferences file of that name.
 */
internal fun sharedPreferences(name: String): SharedPreferences =
		Globals.instance.getSharedPreferences(name, Context.MODE_PRIVATE)

/**
 * An object kept as JSON (written by the app's Gson) under one key, so it survives a restart. The
 * last value set is also held in memory and read from there, since the Gson adapters do not write
 * every type back (work times are lost on the way through the file). The memory copy belongs to
 * one application instance; a new one reads the file again.
 */
internal class GsonPref<T>(private val prefName: String, private val key: String, private val type: Class<T>) {

	private var loadedFor: Globals? = null
	private var value: T? = null

	operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
		// Compared by reference, so a different application instance reads the file again instead
		// of using the memory copy.
		if (loadedFor !== Globals.instance) {
			// A missing key gives null without calling Gson.
			value = sharedPreferences(prefName).getString(key, null)?.let { NetworkUtility.getDefaultGson().fromJson(it, type) }
			loadedFor = Globals.instance
		}
		return value
	}

	/**
	 * Null removes the key.
	 */
	operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
		// The memory copy is set first, so the next read returns exactly this value rather than
		// what survives the trip through JSON.
		this.value = value
		loadedFor = Globals.instance
		// Putting null removes the key; apply writes in the background.
		sharedPreferences(prefName).edit()
				.putString(key, value?.let { NetworkUtility.getDefaultGson().toJson(it) })
				.apply()
	}
}

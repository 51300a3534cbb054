package com.norneno.domain.command

import android.content.Context
import android.content.SharedPreferences

import com.norneno.data.pref.LocationPref
import com.norneno.data.ws.network.API
import com.norneno.data.ws.network.NetworkUtility
import com.google.gson.Gson

import java.io.IOException

private const val CACHE_PREF_NAME = "CommandCache"
private const val TIMESTAMP_SUFFIX = "_timestamp"

/**
 * One server request. The controller runs execute() off the main thread and keeps each successful
 * response under getCacheKey(), together with the time it was fetched; getTimestampValue() sends
 * that time back so the server can answer that nothing changed.
 */
abstract class AbsCommand<T>(private val clazz: Class<T>, protected val context: Context) {

    /**
     * Read on each call, so a command uses the location chosen at the time it runs.
     */
    protected val branchId: Int
        get() = LocationPref.branchId

    protected val districtId: Int
        get() = LocationPref.districtId

    @Throws(IOException::class)
    abstract fun execute(): T

    /**
     * This names the stored entry, so two commands with the same key overwrite each other's
     * response.
     */
    abstract fun getCacheKey(): String

    protected fun createServiceForMainUrl(): API =
        NetworkUtility.getMainRetrofit(context).create(API::class.java)

    protected fun createServiceForLocationsUrl(): API =
        NetworkUtility.getLocationsRetrofit(context).create(API::class.java)

    /**
     * Seconds since the epoch at which the kept response was fetched; 0 when none is kept.
     */
    protected fun getTimestampValue(): Long =
        getCachePreferences(context).getLong(getCacheKey() + TIMESTAMP_SUFFIX, 0L)

    /**
     * Keeps the response as JSON; a response that cannot be written is simply not kept.
     */
    fun saveCache(response: T) {
        // Plain Gson, not the app's default one; loadCache reads with plain Gson too, so both
        // sides see the same fields.
        val json = try {
            Gson().toJson(response)
        } catch (e: Exception) {
            return
        }
        // Body and timestamp go in one edit, so one is not kept without the other. The time is in
        // seconds, e.g. 1 700 000 000 123 ms is stored as 1 700 000 000.
        getCachePreferences(context).edit()
            .putString(getCacheKey(), json)
            .putLong(getCacheKey() + TIMESTAMP_SUFFIX, System.currentTimeMillis() / 1000)
            .apply()
    }

    /**
     * The kept response read back as the command's class, or null when none is kept or it cannot
     * be read.
     */
    fun loadCache(): T? {
        val json = getCachePreferences(context).getString(getCacheKey(), null) ?: return null
        return try {
            // Any read failure counts as nothing kept, so a response that no longer parses is
            // fetched again.
            Gson().fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Forgets the kept response, so the next run asks the server for everything.
     */
    fun dropCache() {
        // Both keys go, so getTimestampValue returns 0 again.
        getCachePreferences(context).edit()
            .remove(getCacheKey())
            .remove(getCacheKey() + TIMESTAMP_SUFFIX)
            .apply()
    }

    companion object {
        private fun getCachePreferences(context: Context): SharedPreferences =
            context.getSharedPreferences(CACHE_PREF_NAME, Context.MODE_PRIVATE)

        /**
         * Forgets the responses of every command.
         */
        fun clearAllCache(context: Context) {
            // commit rather than apply, because this runs while the process is crashing and the
            // write has to finish before the handler returns.
            getCachePreferences(context).edit().clear().commit()
        }
    }
}

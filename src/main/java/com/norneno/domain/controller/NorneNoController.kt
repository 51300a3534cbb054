package com.norneno.domain.controller

import android.content.Context
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper

import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.data.ws.response.BaseResponse
import com.norneno.domain.background.callback.BaseLoadCallback
import com.norneno.domain.command.AbsCommand
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.presentation.utils.ShortcutUtils

import java.io.InterruptedIOException
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Runs each command on a background thread and posts its outcome to the main looper. One instance
 * serves one screen: detach() drops what that screen still waits for.
 */
class NorneNoController(private val context: Context) : IController {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Commands whose outcome is still to be delivered; touched on the main thread only.
     */
    private val pending = mutableMapOf<Any, Future<*>>()

    override fun <T> execute(action: AbsCommand<T>, loadCallback: BaseLoadCallback<T>) {
        // Callbacks always run on the main thread, so a call from elsewhere starts there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { execute(action, loadCallback) }
            return
        }
        loadCallback.preExecute()
        // A fresh object per call, so even the same command run twice gets two entries.
        val token = Any()
        val catchCache = loadCallback.isCatchCache
        // The delivery below is posted to the main thread, which is busy in this method until the
        // entry is stored, so it always finds the entry unless detach() came between.
        pending[token] = executor.submit {
            // The outcome is decided on the worker thread but run only on the main thread.
            val outcome: () -> Unit = try {
                val result = load(action, catchCache)
                fun() { loadCallback.success(result) }
            } catch (throwable: Throwable) {
                fun() { loadCallback.error(throwable) }
            }
            mainHandler.post {
                // A detached screen gets nothing.
                if (pending.remove(token) != null) outcome()
            }
        }
    }

    private fun <T> load(action: AbsCommand<T>, catchCache: Boolean): T {
        if (!isOnline()) {
            if (catchCache) action.loadCache()?.let { return it }
            throw NoInternetException()
        }
        val response = try {
            action.execute()
        } catch (e: Exception) {
            // Other failures, including a NullPointerException from a null body, reach the
            // callback unchanged and never fall back to the cache.
            if (!isConnectionError(e)) throw e
            if (catchCache) action.loadCache()?.let { return it }
            throw NoInternetException(e)
        }
        if (response is BaseResponse<*>) {
            if (response.isCache) {
                // Nothing changed on the server: the kept response is the answer. When it cannot
                // be read back, everything is asked for again.
                action.loadCache()?.let { return it }
                action.dropCache()
                // This second answer is returned as it is, with no isCache or isError check and no
                // saving.
                return action.execute()
            }
            // Error answers are never kept, so they cannot replace a good kept response.
            if (!response.isError) action.saveCache(response)
        } else {
            action.saveCache(response)
        }
        return response
    }

    /**
     * ConnectException is a SocketException and SocketTimeoutException an InterruptedIOException,
     * so both count as connection errors.
     */
    private fun isConnectionError(e: Exception): Boolean =
        e is UnknownHostException || e is SocketException || e is InterruptedIOException

    @Suppress("DEPRECATION")
    private fun isOnline(): Boolean {
        // Without a ConnectivityManager the device is taken as online; with no active network, as
        // offline.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return true
        return manager.activeNetworkInfo?.isConnected == true
    }

    override fun detach() {
        // cancel(false) does not interrupt a running request; it still completes, but its delivery
        // finds no entry.
        pending.values.forEach { it.cancel(false) }
        pending.clear()
    }

    override fun clearCache(clearSettings: Boolean) {
        AbsCommand.clearAllCache(context)
        if (clearSettings) {
            SettingsPref.deliveryInfo = null
            SettingsPref.regionalSettings = null
        }
    }

    override fun resetAllSettings(clearLocation: Boolean) {
        clearCache(true)
        if (clearLocation) {
            LocationPref.clear()
        }
        SettingsPref.setNeedForceUpdateLocation(false)
        NetworkUtility.clearRetrofit()
        CostFormatUtility.resetFormat()
        ShortcutUtils.remove(context)
    }

    companion object {
        // Daemon threads, so a pending request never keeps the process alive.
        private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "NorneNoController").apply { isDaemon = true }
        }
    }
}

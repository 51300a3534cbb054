package com.norneno.domain

import android.content.Context

import com.norneno.domain.command.AbsCommand

/**
 * Installed over the handler that was in place before (Crashlytics'), which still gets every
 * exception, so crash reports keep working. A crash may come from a kept server answer that this
 * version cannot use, so the kept answers are dropped first; the next start fetches everything.
 */
class CustomUncaughtExceptionHandler(private val context: Context) : Thread.UncaughtExceptionHandler {

    /**
     * Captured at construction, so this must be created after the crash reporter has installed its
     * handler.
     */
    private val previousHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            AbsCommand.clearAllCache(context)
        } finally {
            // In finally, so the previous handler still runs if clearing the cache throws.
            previousHandler?.uncaughtException(thread, throwable)
        }
    }
}

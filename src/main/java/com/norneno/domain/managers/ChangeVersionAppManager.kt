package com.norneno.domain.managers

import android.content.Context

import com.norneno.domain.command.AbsCommand

import javax.inject.Inject

/**
 * Brings local settings written by an older version up to date.
 */
class ChangeVersionAppManager @Inject constructor(private val context: Context) {

    /**
     * Kept server answers are stored as JSON of the old version's classes, which the new version
     * may no longer read the same way, so they are dropped; the next requests fetch everything.
     */
    fun run(savedAppVersion: Int) {
        // Clears the whole cache whichever version wrote it. The first requests after an update
        // then go back to the server.
        AbsCommand.clearAllCache(context)
    }
}

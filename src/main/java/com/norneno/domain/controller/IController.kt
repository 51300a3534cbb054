package com.norneno.domain.controller

import com.norneno.domain.background.callback.BaseLoadCallback
import com.norneno.domain.command.AbsCommand

/**
 * Runs commands for a screen and reports to its callbacks on the main thread.
 */
interface IController {

    /**
     * Delivers to loadCallback on the main thread whatever thread calls; nothing is delivered if
     * detach() comes first.
     */
    fun <T> execute(action: AbsCommand<T>, loadCallback: BaseLoadCallback<T>)

    /**
     * Drops the results of every pending command; called when the screen stops.
     */
    fun detach()

    /**
     * Forgets the kept responses; with clearSettings the delivery info and regional settings of
     * the old location are forgotten too.
     */
    fun clearCache(clearSettings: Boolean)

    /**
     * Forgets everything tied to the chosen location; with clearLocation false the saved location
     * itself is kept, for a caller that saves a new one right after.
     */
    fun resetAllSettings(clearLocation: Boolean = true)
}

package com.norneno.domain.managers

import android.app.Activity
import android.content.Intent

object BuggyAndroidManager {

    /**
     * Some launchers start the launcher activity a second time on top of a running task (for
     * example after the app was opened from the installer). Such an instance must finish so the
     * running task shows as it was.
     */
    fun isBuggyAndroid(activity: Activity): Boolean {
        // The root of a task is a normal start and is never finished.
        if (activity.isTaskRoot) return false
        // Without an intent there is no launcher start to detect.
        val intent = activity.intent ?: return false
        return intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action
    }
}

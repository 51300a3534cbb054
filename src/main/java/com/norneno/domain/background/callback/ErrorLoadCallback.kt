package com.norneno.domain.background.callback

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.support.design.widget.Snackbar
import android.view.View

import com.norneno.R
import com.norneno.domain.exception.DeprecatedApiException
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.extension.showDialog
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.utils.SnackBarManagers

/**
 * Shows the error to the user through the given activity, then passes it on to onError.
 * A missing connection gets a snackbar, so a screen may still show its own dialog for it; any
 * other error gets a dialog.
 */
class ErrorLoadCallback<T>(private val activity: Activity) : BaseLoadCallback<T>() {

    override fun error(throwable: Throwable) {
        // A finishing activity shows nothing, but onError still runs below.
        if (!activity.isFinishing) {
            showError(throwable)
        }
        // Runs whether or not anything was shown, so the progress is always hidden.
        super.error(throwable)
    }

    private fun showError(throwable: Throwable) {
        when (throwable) {
            is NoInternetException -> {
                // Without a content view there is no snackbar, and nothing else is shown.
                val root = activity.findViewById<View>(android.R.id.content) ?: return
                SnackBarManagers.show(Snackbar.make(root, R.string.error_no_internet, Snackbar.LENGTH_LONG))
            }
            is DeprecatedApiException -> activity.showDialog(R.string.error_deprecated_api, false) {
                okButton { openStore() }
            }
            else -> {
                // Only unexpected errors are logged; a missing connection and a deprecated version
                // are not.
                CrashlyticsManager.logThrowable(throwable)
                activity.showDialog(R.string.error_loading) {
                    okButton {}
                }
            }
        }
    }

    /**
     * Opens the store page of this application so the user can update it.
     */
    private fun openStore() {
        try {
            // The store app is tried first; the web page opens when no app handles the market
            // scheme.
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)))
        }
    }
}

/*
 * Base for the app's activities. It injects dependencies before the framework restores state and
 * detaches the injected controller in onStop. When no app can handle an intent, it logs the error
 * and shows a toast instead of crashing. It also maps the toolbar home button to back, offers
 * finish helpers that set a result, and adds at most one fragment per tag to frame_layout.
 */
package com.norneno.presentation.base.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.widget.Toast
import com.norneno.R
import com.norneno.domain.Globals
import com.norneno.domain.controller.IController
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.managers.BuggyAndroidManager
import com.norneno.domain.managers.CrashlyticsManager
import javax.inject.Inject

abstract class NorneNoBaseActivity : AppCompatActivity() {

    @Inject
    lateinit var norneNoController: IController

    /**
     * Implementations must fill norneNoController here. onStop uses it, and an unset lateinit
     * throws.
     */
    protected abstract fun injectDI(appComponent: AppComponent)

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so norneNoController is ready before any restored
        // fragments reach for it.
        injectDI((application as Globals).appComponent)
        super.onCreate(savedInstanceState)

        if (BuggyAndroidManager.isBuggyAndroid(this)) {
            // finish() only schedules closing. Subclass code that runs after super.onCreate still
            // executes.
            finish()
        }
    }

    @CallSuper
    override fun onStop() {
        // Detaching comes before super.onStop, while the activity is still in its stopping
        // callback.
        norneNoController.detach()
        super.onStop()
    }

    override fun startActivity(intent: Intent) {
        try {
            super.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            CrashlyticsManager.logThrowable(e)
            Toast.makeText(this, R.string.error_not_found_application, Toast.LENGTH_SHORT).show()
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        try {
            super.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            CrashlyticsManager.logThrowable(e)
            Toast.makeText(this, R.string.error_not_found_application, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    open fun finishWithOk() {
        setResult(RESULT_OK)
        finish()
    }

    open fun finishWithResult(intent: Intent) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    fun finishWithCancelled() {
        // 13 is neither RESULT_OK nor RESULT_CANCELED. ActivityResultBaseActivity therefore
        // invokes neither callback for it.
        setResult(13)
        finish()
    }

    protected fun addFragment(tag: String,
                              creator: () -> Fragment) {
        // Skips creation when a fragment with this tag already exists, for example one restored
        // after recreation. This avoids stacking a duplicate. The commit is allowed after state is
        // saved, at the cost of being lost if that state is restored.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val fragment = creator.invoke()
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.frame_layout, fragment, tag)
                    .commitAllowingStateLoss()
        }
    }
}

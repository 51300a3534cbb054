/*
 * Base for the app's fragments. onCreate gets the app component from the host activity's Globals
 * application and has the subclass inject the controller and basket through injectDi. Screen
 * analytics bracket onStart and onStop, and onStop also detaches the controller. Each resume
 * checks a settings flag that can force a restart through LocationActivity. Activity launches that
 * find no handler end in a logged error and a toast.
 */
package com.norneno.presentation.base.fragment

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.widget.Toast
import com.norneno.R
import com.norneno.analytics.GeneralAnalytics
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.domain.controller.IController
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.extension.showToast
import com.norneno.presentation.feature.locations.activity.LocationActivity
import javax.inject.Inject

abstract class BaseFragment : Fragment() {
    @Inject
    lateinit var norneNoController : IController

    @Inject
    lateinit var basket : Basket

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        val appComponent = (activity?.application as Globals).appComponent
        // Injection runs before super.onCreate, so the fields are set before anything the
        // superclass does in that call.
        injectDi(appComponent)

        super.onCreate(savedInstanceState)
    }

    /**
     * Subclasses inject themselves through the component so norneNoController and basket are set
     * before they are used.
     */
    protected abstract fun injectDi(appComponent: AppComponent)

    @CallSuper
    override fun onStart() {
        super.onStart()
        GeneralAnalytics.trackStartScreen(this)
    }

    @CallSuper
    override fun onStop() {
        norneNoController.detach()
        GeneralAnalytics.trackStopScreen(this)
        super.onStop()
    }

    override fun startActivity(intent: Intent) {
        try {
            super.startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            CrashlyticsManager.logThrowable(ex)
            showToast(this, R.string.error_not_found_application, Toast.LENGTH_SHORT)
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        try {
            super.startActivityForResult(intent, requestCode)
        } catch (ex: ActivityNotFoundException) {
            CrashlyticsManager.logThrowable(ex)
            showToast(this, R.string.error_not_found_application, Toast.LENGTH_SHORT)
        }
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        checkIsNeedForceUpdateLocation()
    }

    private fun checkIsNeedForceUpdateLocation() {
        if (SettingsPref.isNeedForceUpdateLocation) {
            showToast(this, R.string.error_old_locations, Toast.LENGTH_LONG)
            restartApplication()
        }
    }

    protected fun restartApplication() {
        val chainId = LocationPref.chainId
        val branchId = LocationPref.branchId
        val districtId = LocationPref.districtId

        // The exception is only logged, never thrown, to record the saved location ids at the
        // moment of the restart.
        CrashlyticsManager.logThrowable(IllegalArgumentException("RestartApplication chainId = $chainId branchId = $branchId districtId = $districtId "))

        LocationActivity.startActivityAsTop(context)
        activityNotNull.finish()

        norneNoController.resetAllSettings()
    }

    override fun getContext(): Context {
        // Returns a non-null Context; calling it while the fragment is not attached throws.
        return super.getContext() ?: throw IllegalArgumentException("Context must not be null")
    }

    val BaseFragment.activityNotNull: AppCompatActivity
        get() = activity as? AppCompatActivity ?: throw IllegalArgumentException("Activity must not be null")
}

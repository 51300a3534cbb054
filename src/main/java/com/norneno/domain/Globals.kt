/*
 * Android application class that, on process start, publishes itself as a static instance, sets up
 * crash reporting and a default uncaught exception handler, injects its own dependencies, starts
 * analytics, runs settings migration on app version change and resets a few settings flags. The
 * Dagger component is built lazily on first access to appComponent and then reused. The order in
 * onCreate matters: the injected version manager has to be filled by appComponent.inject before
 * checkMigrate uses it.
 */
package com.norneno.domain

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import android.support.v7.app.AppCompatDelegate

import com.crashlytics.android.Crashlytics
import com.norneno.R
import com.norneno.analytics.AnalyticsTracker
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.di.component.DaggerAppComponent
import com.norneno.domain.di.module.AppModule
import com.norneno.domain.managers.ChangeVersionAppManager
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.domain.utility.DomainUtils

import io.fabric.sdk.android.Fabric
import io.reactivex.plugins.RxJavaPlugins

import javax.inject.Inject

/**
 * В этом классе инициализируются Fabric, DI компоненты
 */

class Globals : Application() {

    companion object {
        /**
         * The getter is renamed on the JVM so it does not clash with the explicit getInstance()
         * below, which would otherwise compile to the same method name.
         */
        @get:JvmName("instanceValue")
        lateinit var instance: Globals
            /**
             * Only onCreate assigns it, so reading it before the application is created throws
             * UninitializedPropertyAccessException.
             */
            private set

        fun getInstance() = instance
    }

    private var diComponent: AppComponent? = null

    val appComponent: AppComponent
        get() {
            if (diComponent == null) {
                // Built once on first access, with a new Basket handed to the module; later reads
                // return the same component.
                diComponent = DaggerAppComponent.builder()
                    .appModule(AppModule(this, Basket()))
                    .build()
            }
            return diComponent!!
        }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext, before onCreate, so classes from secondary dex files are
        // loadable by the time initialization starts.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        initStrictMode()
        initFabric()

        // Ошибки, не доставленные подписчику, игнорируются
        RxJavaPlugins.setErrorHandler { }

        // Replaces the process-wide default handler, so it applies to every thread that has no
        // handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(CustomUncaughtExceptionHandler(this))
        // Must come before checkMigrate, which reads the lateinit changeVersionManager set by this
        // injection.
        appComponent.inject(this)
        AnalyticsTracker.getInstanceTracker().init(this)
        checkMigrate()
        // These three flags are reset on every process start, whatever was saved last time.
        with(SettingsPref) {
            isPreOrderMode = false
            showNotice = true
            isScreenshotMode = false
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    private fun initStrictMode() {
    }

    private fun initFabric() {
        with(Fabric.Builder(this)) {
            kits(Crashlytics())
            // Only the demo package keeps its own identifier; any other package name, such as a
            // debug variant, reports as "com.norneno.application".
            appIdentifier(
                if (packageName != "com.norneno.test.demo") "com.norneno.application"
                else "com.norneno.test.demo"
            )
            Fabric.with(build())
        }
        val appName = resources.getString(R.string.app_name)
        val country = resources.getString(R.string.point_zone)
        CrashlyticsManager.setAppName(appName, country)
        // Falls back to "Unknown" when no device UUID has been stored yet.
        CrashlyticsManager.setUserId(
            SettingsPref.deviceUuid ?: "Unknown"
        )
    }

    // Фиксим миграцию для локальных настроек
    @Inject
    lateinit var changeVersionManager: ChangeVersionAppManager

    private fun checkMigrate() {
        val currentAppVersion = DomainUtils.getCurrentAppVersionCode(this)
        val savedAppVersion = SettingsPref.savedAppVersion
        // Any difference triggers migration, for an upgrade or a downgrade. For example, saved 41
        // and current 42 calls run(41) and then stores 42, so the next start skips it. If run
        // throws, the new version is not stored and migration is tried again on the next start.
        if (currentAppVersion != savedAppVersion) {
            changeVersionManager.run(savedAppVersion)
            SettingsPref.updateVersionApp(currentAppVersion)
        }
    }

}

package com.norneno.analytics.trackers

import android.app.Activity
import android.app.Application
import android.support.annotation.StringRes
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.norneno.R
import com.norneno.analytics.dto.IEventDto

/**
 * Google Analytics under our own property. Calls made before init are dropped.
 */
open class GATracker(@StringRes private val trackingIdRes: Int = R.string.ga_tracking_id) : IAnalyticsTracker {

  /**
   * Stays null until init, so earlier calls pass through ?. and do nothing.
   */
  private var tracker: Tracker? = null

  override fun init(application: Application) {
    // ClientGATracker passes another string resource, so the same hits go to another property.
    tracker = GoogleAnalytics.getInstance(application).newTracker(application.getString(trackingIdRes))
  }

  /**
   * The screen name stays set on the tracker, so the events sent afterwards belong to this screen.
   */
  override fun trackStartScreen(screenName: String, activity: Activity) {
    tracker?.run {
      setScreenName(screenName)
      // Must come after setScreenName, because the hit takes its screen name from the tracker.
      send(HitBuilders.ScreenViewBuilder().build())
    }
  }

  /**
   * Google Analytics has no hit for leaving a screen; the next screen view replaces it.
   */
  override fun trackStopScreen(screenName: String, activity: Activity) {
  }

  override fun trackEvent(event: IEventDto) {
    // The event carries the screen name last set by trackStartScreen, if there is one.
    tracker?.send(HitBuilders.EventBuilder()
      .setCategory(event.category)
      .setAction(event.action)
      .setLabel(event.label)
      .build())
  }
}

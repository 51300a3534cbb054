package com.norneno.analytics.trackers

import android.app.Activity
import android.app.Application
import com.norneno.analytics.dto.IEventDto

/**
 * One analytics service. AnalyticsTracker forwards every call to each of them.
 */
interface IAnalyticsTracker {

  /**
   * Called once with the application before any other call. GATracker and ClientYandexTracker drop
   * calls made earlier.
   */
  fun init(application: Application)

  fun trackStartScreen(screenName: String, activity: Activity)

  fun trackStopScreen(screenName: String, activity: Activity)

  fun trackEvent(event: IEventDto)
}

/*
 * Sends each screen and event call on to a fixed list of three analytics trackers, using one
 * shared instance that is created on first use. The constructor is private, so callers reach the
 * instance through getInstanceTracker or instanceTracker. The init block fills the list in the
 * order GA, ClientGA, Yandex, and every call reaches the trackers in that order.
 */
package com.norneno.analytics

import android.app.Activity
import android.app.Application
import com.norneno.analytics.dto.IEventDto
import com.norneno.analytics.trackers.ClientGATracker
import com.norneno.analytics.trackers.ClientYandexTracker
import com.norneno.analytics.trackers.GATracker
import com.norneno.analytics.trackers.IAnalyticsTracker
import com.norneno.domain.managers.CrashlyticsManager

class AnalyticsTracker private constructor() : IAnalyticsTracker {

  /**
   * An exception from any tracker is logged and ends the loop, so trackers later in the list are
   * left uninitialized.
   */
  override fun init(application: Application) {
    try {
      trackers.forEach { it.init(application) }
    } catch (e: Exception) {
      CrashlyticsManager.logThrowable(e)
    }
  }

  override fun trackStartScreen(screenName: String, activity: Activity) {
    trackers.forEach { it.trackStartScreen(screenName, activity) }
  }

  override fun trackStopScreen(screenName: String, activity: Activity) {
    trackers.forEach { it.trackStopScreen(screenName, activity) }
  }

  override fun trackEvent(event: IEventDto) {
    trackers.forEach { it.trackEvent(event) }
  }

  /**трекеры GATracker, ClientGATracker и ClientYandexTracker**/
  private val trackers = mutableListOf<IAnalyticsTracker>()

  init {
    trackers.add(GATracker())
    trackers.add(ClientGATracker())
    trackers.add(ClientYandexTracker())
  }

  companion object {

    private var analyticsTracker: AnalyticsTracker? = null

    val instanceTracker: AnalyticsTracker @JvmName("instanceTrackerValue") get() = getInstanceTracker()

    fun getInstanceTracker(): AnalyticsTracker {
      if (analyticsTracker == null) {
        analyticsTracker = AnalyticsTracker()
      }
      return analyticsTracker!!
    }
  }
}

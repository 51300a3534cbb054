package com.norneno.analytics.trackers

import android.app.Activity
import android.app.Application
import com.norneno.R
import com.norneno.analytics.dto.IEventDto
import com.yandex.metrica.YandexMetrica

/**
 * The client's Yandex AppMetrica. A screen start resumes the session and is reported as an event
 * named after the screen; a screen stop pauses the session. Calls made before init are dropped.
 */
class ClientYandexTracker : IAnalyticsTracker {

  /**
   * Set only by init. Every other call checks it, so nothing reaches AppMetrica before activate.
   */
  private var activated = false

  override fun init(application: Application) {
    YandexMetrica.activate(application, application.getString(R.string.client_yandex_api_key))
    activated = true
  }

  override fun trackStartScreen(screenName: String, activity: Activity) {
    if (!activated) return
    YandexMetrica.resumeSession(activity)
    // The screen name alone is the event name, with no attributes.
    YandexMetrica.reportEvent(screenName)
  }

  override fun trackStopScreen(screenName: String, activity: Activity) {
    if (!activated) return
    YandexMetrica.pauseSession(activity)
  }

  /**
   * The category names the event, and the action and label go along as its one attribute.
   */
  override fun trackEvent(event: IEventDto) {
    if (!activated) return
    // For example, category "basket", action "add" and label "Pizza" report event "basket" with
    // {"add": "Pizza"}.
    YandexMetrica.reportEvent(event.category, mapOf<String, Any>(event.action to event.label))
  }
}

/*
 * Builds the explicit intents a push notification fires when it is tapped or dismissed, and
 * handles them when they come back to this receiver. Both factory methods tag the intent with an
 * action and the push type; onReceive reads the type back, sends the matching push analytics
 * event, and on a tap also opens LocationActivity with the menu type that getOpenIntent stored.
 */
package com.norneno.domain.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK

import com.norneno.analytics.eventprovider.PushEvents
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.push.PushType
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.presentation.feature.locations.activity.LocationActivity

private const val KEY_PUSH_TYPE = "KEY_PUSH_TYPE"
private const val KEY_ITEM_TYPE = "KEY_ITEM_TYPE"
private const val ACTION_OPEN = "ACTION_OPEN"
private const val ACTION_DELETE = "ACTION_DELETE"

class NotificationStateChangeReceiver : BroadcastReceiver() {

  companion object {

    /**
     * Only the open intent carries the menu item type; openLocationActivity falls back to MENU
     * when it is absent.
     */
    fun getOpenIntent(context: Context, menuTypeItem: MenuTypeItem, pushType: PushType): Intent {
      return getIntentWithAction(context, ACTION_OPEN, pushType).apply {
        putExtra(KEY_ITEM_TYPE, menuTypeItem)
      }
    }

    fun getDeleteIntent(context: Context, pushType: PushType): Intent =
        getIntentWithAction(context, ACTION_DELETE, pushType)

    private fun getIntentWithAction(
      context: Context,
      actionValue: String,
      pushType: PushType
    ): Intent =
        Intent(context, NotificationStateChangeReceiver::class.java).apply {
          action = actionValue
          putExtra(KEY_PUSH_TYPE, pushType)
        }

  }

  override fun onReceive(context: Context, intent: Intent?) {
    intent ?: return
    // Dispatch is by action alone, so an intent without one has nothing to do.
    if (intent.action.isNullOrEmpty()) return
    try {
      // A missing push type is logged but not fatal: the event is still reported, under PLAIN. An
      // extra of another type fails the cast and lands in the catch below.
      val pushType = intent.getSerializableExtra(KEY_PUSH_TYPE) as PushType?
          ?: run {
            CrashlyticsManager.logThrowable(IllegalArgumentException("Action without PushType"))
            PushType.PLAIN
          }
      // Any other action matches no branch and is ignored.
      when (intent.action) {
        ACTION_OPEN -> {
          PushEvents.clickOnPush(pushType)
          openLocationActivity(context, intent)
        }
        ACTION_DELETE -> PushEvents.swipePush(pushType)
      }
    } catch (e: Exception) {
      // Failures, including a failing startActivity, are logged instead of escaping onReceive.
      CrashlyticsManager.logThrowable(e)
    }
  }

  private fun openLocationActivity(context: Context, intent: Intent) {
    val menuType =
        intent.getSerializableExtra(KEY_ITEM_TYPE) as MenuTypeItem? ?: MenuTypeItem.MENU

    val openLocationActivityIntent = Intent(context, LocationActivity::class.java).apply {
      // The menu type is passed as its enum name string, not as the enum.
      putExtra(LocationActivity.EXTRA_TYPE_ITEM, menuType.name)
      // A receiver's context is not an Activity, so starting an activity from it needs a new task.
      flags = FLAG_ACTIVITY_NEW_TASK
    }
    context.startActivity(openLocationActivityIntent)
  }
}

/*
 * Builds a ready Notification on the given channel from a push message's title and text. Tapping
 * it and swiping it away both send broadcasts to NotificationStateChangeReceiver instead of
 * opening a screen directly. buildNotify is the one public entry point. The private helpers supply
 * the icon and the two PendingIntents, both keyed by push type.
 */
package com.norneno.presentation.feature.push

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat

import com.norneno.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.push.PushType
import com.norneno.domain.receiver.NotificationStateChangeReceiver

/**
 * Notification builder.
 */
class CustomNotification(private val context: Context) {

    fun buildNotify(
        title: String?,
        message: String?,
        channelId: String,
        menuTypeItem: MenuTypeItem,
        pushType: PushType
    ): Notification {
        val builder = NotificationCompat.Builder(context, channelId)
        // A null title falls back to the app name. A null message becomes empty text here and in
        // the expanded style below.
        builder.setContentTitle(title ?: context.getString(R.string.app_name))
        builder.setContentText(message ?: "")
        // The big-text style shows the whole message when the notification is expanded, not just
        // the first collapsed line.
        val bigTextStyle = NotificationCompat.BigTextStyle().bigText(message ?: "")
        builder.setStyle(bigTextStyle)
        builder.setContentIntent(getOpenPendingIntent(menuTypeItem, pushType))
        builder.setDeleteIntent(getDeletePendingIntent(pushType))
        builder.setColor(ContextCompat.getColor(context, R.color.main_color))
        builder.setSmallIcon(getSmallIcon())
        // DEFAULT_ALL asks for the default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL)
        builder.setVisibility(Notification.VISIBILITY_PUBLIC)
        // The notification is removed from the shade once the user taps it.
        builder.setAutoCancel(true)
        return builder.build()
    }

    /**
     * Lollipop and newer get the dedicated push drawable; older versions get the launcher mipmap.
     */
    private fun getSmallIcon() =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            R.drawable.ic_push_notification
        } else {
            R.mipmap.ic_icon
        }

    private fun getOpenPendingIntent(menuTypeItem: MenuTypeItem, pushType: PushType): PendingIntent {
        // The push type is the request code, and no flags: intents differing only in extras are
        // equal, so the system hands back the existing PendingIntent of the same push type.
        return PendingIntent.getBroadcast(
            context,
            pushType.ordinal,
            NotificationStateChangeReceiver.getOpenIntent(context, menuTypeItem, pushType),
            0
        )
    }

    /**
     * The request code follows the same per-push-type ordinal scheme as the open intent.
     */
    private fun getDeletePendingIntent(pushType: PushType): PendingIntent {
        return PendingIntent.getBroadcast(
            context,
            pushType.ordinal,
            NotificationStateChangeReceiver.getDeleteIntent(context, pushType),
            0
        )
    }

}

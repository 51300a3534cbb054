/*
 * Firebase messaging service that maps a push's action field to a menu destination and push type,
 * shows a notification and reports receipt to PushEvents. On a token change it triggers a
 * statistics update. UpdateDataService is injected in onCreate before either callback can use it.
 */
package com.norneno.data.ws.services

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationManagerCompat
import com.norneno.R
import com.norneno.analytics.eventprovider.PushEvents
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.push.PushType
import com.norneno.data.pref.LocationPref
import com.norneno.domain.Globals
import com.norneno.presentation.feature.push.CustomNotification
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject

private const val SALE_NOTIFY = "new_special_offer"
private const val ORDER_NOTIFY = "change_status_order"
private const val PLAIN_NOTIFY = "no"
private const val PUSH_CHANNEL = "Push"

private const val KEY_ACTION = "action"
private const val KEY_TITLE = "title"
private const val KEY_MESSAGE = "message"

class NorneNoMessagingService : FirebaseMessagingService() {

	/**
	 * Filled by injection in onCreate; onNewToken reads it, and access before injection would
	 * throw.
	 */
	@Inject lateinit var updateDataService: UpdateDataService

	override fun onCreate() {
		super.onCreate()
		(application as Globals).appComponent.inject(this)
	}

	/**
	 * This method is called, when Firebase change token
	 * @param token new Firebase Token
	 */
	override fun onNewToken(token: String?) {
		super.onNewToken(token)
		// Skips the statistics update while branchId is -1.
		if (LocationPref.branchId != -1) {
			updateDataService.startUpdateStatistic()
		}
	}

	override fun onMessageReceived(message: RemoteMessage?) {
		super.onMessageReceived(message)
		if (message == null || message.data == null) return

		val data = message.data
		// A missing action defaults to PLAIN_NOTIFY. An action matching none of the three
		// constants falls through the when, so nothing is shown or logged.
		val action = data[KEY_ACTION] ?: PLAIN_NOTIFY

		// Title and text may be null; they are passed unchanged to CustomNotification.
		val title = data[KEY_TITLE]
		val text = data[KEY_MESSAGE]

		when (action) {
			SALE_NOTIFY -> {
				show(title, text, MenuTypeItem.SALE, PushType.SALE)
				PushEvents.receivedPush(PushType.SALE)
			}
			ORDER_NOTIFY -> {
				show(title, text, MenuTypeItem.ORDER_HISTORY, PushType.ORDER)
				PushEvents.receivedPush(PushType.ORDER)
			}
			PLAIN_NOTIFY -> {
				show(title, text, MenuTypeItem.MENU, PushType.PLAIN)
				PushEvents.receivedPush(PushType.PLAIN)
			}
		}
	}


	private fun show(title: String?, text: String?, menuItem: MenuTypeItem, pushType: PushType) {
		val notification = CustomNotification(this).buildNotify(title, text, PUSH_CHANNEL, menuItem, pushType)
		val nManager = NotificationManagerCompat.from(this)
		// Notification channels exist only from API 26. Creating a channel with an existing id on
		// each push leaves a single channel for that id.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			createChannel()
		}
		// The id is the push type's ordinal, so a newer push of the same type replaces the earlier
		// notification while different types are shown side by side.
		nManager.notify(pushType.ordinal, notification)
	}

	@TargetApi(Build.VERSION_CODES.O)
	private fun createChannel() {
		// The channel's user-visible name is the app name.
		val name = getString(R.string.app_name)
		val importance = NotificationManager.IMPORTANCE_DEFAULT
		val channel = NotificationChannel(PUSH_CHANNEL, name, importance)

		val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		notificationManager.createNotificationChannels(listOf(channel))
	}
}

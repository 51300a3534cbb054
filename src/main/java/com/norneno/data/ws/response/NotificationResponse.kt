/*
 * Unwraps the notification list from the common envelope; callers always get a list, so they need
 * no null check.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.Notification
import com.google.gson.annotations.SerializedName

class NotificationResponse : BaseResponse<NotificationResponse.Data>() {

	class Data {

		@SerializedName("notifications")
		var notifications: List<Notification>? = null

	}

	/**
	 * Empty when the page has no notifications.
	 */
	fun getNotifications(): List<Notification> = data?.notifications ?: emptyList()

}

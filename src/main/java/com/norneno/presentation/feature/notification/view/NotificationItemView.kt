/*
 * Fills one notification row from a Notification; populate sets every field, so a reused row shows
 * nothing of its earlier item. The title view is hidden when the title is null or empty, the date
 * goes through DateTextView.setDate, and the message is set as given.
 */
package com.norneno.presentation.feature.notification.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.Notification
import com.norneno.extension.bind
import com.norneno.extension.setVisible
import com.norneno.presentation.base.view.DateTextView

/**
 * A notification row: title, date and message.
 */
class NotificationItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                     @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView by bind(R.id.notification_item_title)
    private val dateView: DateTextView by bind(R.id.notification_item_date)
    private val messageView: TextView by bind(R.id.notification_item_message)

    fun populate(item: Notification) {
        titleView.text = item.title
        titleView.setVisible(!item.title.isNullOrEmpty())
        dateView.setDate(item.date)
        messageView.text = item.message
    }
}

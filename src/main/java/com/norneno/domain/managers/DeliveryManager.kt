package com.norneno.domain.managers

import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.delivery.WorkTime
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.District
import com.norneno.domain.utility.NorneNoCalendar

import java.util.Calendar

/**
 * Sunday as day seven, Monday being one.
 */
private const val RUSSIAN_SUNDAY: Int = 7

/**
 * Delivery terms of the chosen district: its working hours, week from Monday, and the delivery
 * time.
 */
class DeliveryManager(val city: City, val district: District, val deliveryInfo: DeliveryInfo) {

    /**
     * Minutes a delivery takes.
     */
    val timeDelivery: Int
        get() = deliveryInfo.timeDelivery

    /**
     * True when the given moment (now by default) falls in none of the periods of its day.
     */
    fun checkInNotWork(calendar: Calendar = NorneNoCalendar.getInstance()): Boolean {
        // Milliseconds since midnight, in the same unit as the period bounds. For example,
        // 10:30:00.000 gives (10*60+30)*60*1000 = 37 800 000.
        val millisOfDay = ((calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE)) * 60L +
                calendar.get(Calendar.SECOND)) * 1000L + calendar.get(Calendar.MILLISECOND)
        // Begin is inclusive and end is exclusive. A day with no periods always counts as not
        // working.
        return getWorkTimeDay(calendar).periods.none { millisOfDay >= it.begin && millisOfDay < it.end }
    }

    /**
     * The working periods of the day of the given moment; a day the server sent nothing for is a
     * day off.
     */
    fun getWorkTimeDay(calendar: Calendar): WorkTime.Day {
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        // Calendar gives Sunday 1 and Monday 2. This maps Monday to 1 through Saturday to 6, and
        // Sunday to 7.
        val day = if (dayOfWeek == Calendar.SUNDAY) RUSSIAN_SUNDAY else dayOfWeek - 1
        // Index day-1 into a list that starts on Monday. A missing workTime or a short list gives
        // a day off.
        return deliveryInfo.workTime?.days?.getOrNull(day - 1) ?: WorkTime.Day(emptyList())
    }
}

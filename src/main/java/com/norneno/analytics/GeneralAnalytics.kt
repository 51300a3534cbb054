/*
 * Turns a fragment's start and stop into screen tracking calls. Each call first maps the fragment
 * class to a fixed screen name and records a breadcrumb message through CrashlyticsManager. It
 * then passes the name and the fragment's activity to the shared AnalyticsTracker.
 */
package com.norneno.analytics

import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.presentation.base.fragment.BaseFragment
import com.norneno.presentation.feature.about.fragment.AboutFragment
import com.norneno.presentation.feature.basket.fragment.BasketFragment
import com.norneno.presentation.feature.chat.ChatMainFragment
import com.norneno.presentation.feature.feedback.fragment.FeedBackListFragment
import com.norneno.presentation.feature.history.fragment.HistoryListFragment
import com.norneno.presentation.feature.history.fragment.HistoryOrderDetailsFragment
import com.norneno.presentation.feature.main.fragment.EmptyFragment
import com.norneno.presentation.feature.menu.fragment.MenuFragment
import com.norneno.presentation.feature.notification.fragment.NotificationListFragment
import com.norneno.presentation.feature.sale.fragment.SalesFragment

object GeneralAnalytics {

    fun trackStartScreen(fragment: BaseFragment) {
        // The name lookup runs first, so an unlisted fragment throws before anything is logged or
        // tracked.
        val nameScreen = getScreenName(fragment)
        CrashlyticsManager.logMessage("onStart = $nameScreen")
        // requireActivity needs the fragment to be attached to an activity when this runs.
        AnalyticsTracker.getInstanceTracker().trackStartScreen(nameScreen, fragment.requireActivity())
    }

    fun trackStopScreen(fragment: BaseFragment) {
        val nameScreen = getScreenName(fragment)
        CrashlyticsManager.logMessage("onStop = $nameScreen")
        AnalyticsTracker.getInstanceTracker().trackStopScreen(nameScreen, fragment.requireActivity())
    }

    /**по классу фрагмента возвращаем название для трекера**/
    private fun getScreenName(fragment: BaseFragment): String {
        // The is checks run top to bottom and the first match wins, so a subclass of a listed
        // fragment gets that fragment's name; for example, a BasketFragment yields Basket, while
        // any BaseFragment not listed throws IllegalArgumentException.
        return when (fragment) {
            is AboutFragment -> "About"
            is BasketFragment -> "Basket"
            is SalesFragment -> "Sales"
            is HistoryListFragment -> "HistoryOrder"
            is HistoryOrderDetailsFragment -> "HistoryOrderDetails"
            is FeedBackListFragment -> "FeedBack"
            is NotificationListFragment -> "Notifications"
            is ChatMainFragment -> "Support Chat"
            is MenuFragment -> "Menu"
            is EmptyFragment -> "Empty"
            else -> throw IllegalArgumentException("Not support this ${fragment::class.java.simpleName} in analytics!")
        }
    }
}

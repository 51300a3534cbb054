/*
 * Implemented by section views, such as ScheduleView, whose divider can be hidden.
 */
package com.norneno.presentation.feature.about.view

interface DividerView {

    fun hideDivider()
}

/*
 * Runs two refresh jobs through IController. One is a statistics run via StatisticManager. The
 * other is a locations fetch whose non-error result goes to LocationsManager.checkActual. The
 * public start methods route through handleAction using private action keys.
 */
package com.norneno.data.ws.services

import android.content.Context
import com.norneno.data.ws.response.LocationsResponse
import com.norneno.domain.background.callback.BaseLoadCallback
import com.norneno.domain.command.GetLocationCommand
import com.norneno.domain.controller.IController
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.domain.managers.LocationsManager
import com.norneno.domain.managers.StatisticManager

private const val ACTION_UPDATE_STATISTIC = "ACTION_UPDATE_STATISTIC"
private const val ACTION_UPDATE_LOCATIONS = "ACTION_UPDATE_LOCATIONS"

class UpdateDataService(private val context: Context, private val norneNoController: IController) {

	/**
	 * Prevents overlapping location fetches. Both callbacks reset it, so neither a failure nor an
	 * error result blocks later refreshes.
	 */
	private var locationsUpdating: Boolean = false

	fun startUpdateStatistic() {
		handleAction(ACTION_UPDATE_STATISTIC)
	}

	fun startRefreshLocation() {
		handleAction(ACTION_UPDATE_LOCATIONS)
	}

	private fun handleAction(action: String) {
		when (action) {
			ACTION_UPDATE_STATISTIC -> updateStatistic()
			ACTION_UPDATE_LOCATIONS -> updateLocations()
		}
	}

	private fun updateLocations() {
		// A call made while a fetch is pending returns at once instead of queuing a second
		// request.
		if (locationsUpdating) return
		locationsUpdating = true

		val command = GetLocationCommand(context)
		val callback = BaseLoadCallback<LocationsResponse>()
		callback.setOnError { throwable ->
			CrashlyticsManager.logThrowable(throwable)
			locationsUpdating = false
		}
		callback.setOnSuccess { result ->
			if (!result.isError) {
				startLocationManager(result)
			}
			locationsUpdating = false
		}
		norneNoController.execute(command, callback)
	}

	private fun startLocationManager(locations: LocationsResponse) {
		LocationsManager(locations).checkActual()
	}

	private fun updateStatistic() {
		// Has no in-progress guard, so each call starts a new StatisticManager run.
		StatisticManager(context, norneNoController).run()
	}
}

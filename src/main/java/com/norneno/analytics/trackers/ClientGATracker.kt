package com.norneno.analytics.trackers

import com.norneno.R

/**
 * The same Google Analytics reports sent to the client's own property.
 */
class ClientGATracker : GATracker(R.string.client_ga_tracking_id)

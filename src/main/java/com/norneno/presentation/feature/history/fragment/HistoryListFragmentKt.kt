@file:JvmName("HistoryListFragmentKt")

package com.norneno.presentation.feature.history.fragment

/**
 * Request code; must stay distinct from other request codes used alongside it.
 */
private const val REQUEST_CODE_HISTORY_DETAILS_ORDER = 128

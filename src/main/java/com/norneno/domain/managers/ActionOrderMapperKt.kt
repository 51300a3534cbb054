package com.norneno.domain.managers

/**
 * Raw action values matched against the action string in normalizeName.
 */
internal const val STATUS_NOT = "not_processed"
internal const val PART_REFUND = "part_refund"

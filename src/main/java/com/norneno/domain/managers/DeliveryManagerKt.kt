package com.norneno.domain.managers

/**
 * Sunday as day seven, Monday being one.
 */
private const val RUSSIAN_SUNDAY: Int = 7

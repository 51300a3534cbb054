package com.norneno.presentation.feature.menu.view

/**
 * Minimum item count at which the vertical arrangement is used.
 */
private const val MIN_COUNT_FOR_VERTICAL = 2

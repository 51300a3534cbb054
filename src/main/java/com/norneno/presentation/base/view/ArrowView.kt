package com.norneno.presentation.base.view

/**
 * Arrow rotation in degrees, collapsed.
 */
private const val INITIAL_POSITION = 0f

/**
 * Arrow rotation in degrees, expanded.
 */
private const val ROTATED_POSITION = 90f

/**
 * Animation length in milliseconds.
 */
private const val DURATION = 300L

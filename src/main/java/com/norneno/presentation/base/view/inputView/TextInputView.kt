package com.norneno.presentation.base.view.inputView

/**
 * Animation length in milliseconds for the input view.
 */
private const val ANIMATE_DURATION = 200L

package com.norneno.presentation.base.view

/**
 * Items per row in portrait orientation.
 */
private const val COUNT_PORTRAIT = 3
/**
 * Items per row in landscape orientation.
 */
private const val COUNT_LANDSCAPE = 4

private const val MODIFIER_VIEW_TAG = "modifier_view"

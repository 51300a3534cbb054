package com.norneno.presentation.feature.about.view

/**
 * Joins the first and last day of a range.
 */
private const val DAY_OF_SUFFIX = "-"

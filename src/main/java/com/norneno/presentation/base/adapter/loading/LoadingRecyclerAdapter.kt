package com.norneno.presentation.base.adapter.loading

/**
 * View type id for the loading row; it must differ from every other view type in the adapter.
 */
private const val TYPE_LOADING = 100

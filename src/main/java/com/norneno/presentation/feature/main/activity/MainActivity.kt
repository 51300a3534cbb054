package com.norneno.presentation.feature.main.activity

private const val EXTRA_TYPE_ITEM = "EXTRA_TYPE_ITEM"
/**
 * Public so other classes can match this result; keep it distinct from other request codes.
 */
const val REQUEST_CODE_PERSONAL_INFO = 2

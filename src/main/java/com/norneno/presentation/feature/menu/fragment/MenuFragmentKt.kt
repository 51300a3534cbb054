@file:JvmName("MenuFragmentKt")

package com.norneno.presentation.feature.menu.fragment

/**
 * Request code used to recognise the modifiers result; it must stay distinct from other request
 * codes in the same host.
 */
private const val REQUEST_CODE_MODIFIERS = 7528

@file:JvmName("ShortcutUtilsKt")

package com.norneno.presentation.utils

/**
 * Shared prefix for shortcut ids; changing it orphans shortcuts already published under the old
 * ids.
 */
internal const val PREFIX_ID = "id"

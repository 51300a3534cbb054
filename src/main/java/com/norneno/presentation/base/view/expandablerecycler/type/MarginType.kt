/*
 * Three margin sizes as plain constants, with no values attached here.
 */
package com.norneno.presentation.base.view.expandablerecycler.type

enum class MarginType {
    NONE,
    NORMAL,
    LARGE
}

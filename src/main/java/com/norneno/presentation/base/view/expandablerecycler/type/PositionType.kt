/*
 * An item's place within its group, as plain constants without data.
 */
package com.norneno.presentation.base.view.expandablerecycler.type

enum class PositionType {
    FIRST, INSIDE, LAST, ALONE
}

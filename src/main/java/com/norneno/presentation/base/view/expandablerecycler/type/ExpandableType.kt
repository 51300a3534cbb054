/*
 * Fixed set of expandable entry kinds, with no data or behaviour attached.
 */
package com.norneno.presentation.base.view.expandablerecycler.type

enum class ExpandableType {
    CUSTOM,
    GRANDPARENT,
    PARENT,
    CHILD
}

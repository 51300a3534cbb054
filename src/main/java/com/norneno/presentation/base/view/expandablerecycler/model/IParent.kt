/*
 * Middle-level node whose optional childList is wrapped eagerly, and isCustom feeds customType.
 */
package com.norneno.presentation.base.view.expandablerecycler.model

interface IParent<C : IChild> {
    val isCustom: Boolean
    val childList: List<C>?
    val uniqueParameter: Int
}

/*
 * Top-level node; parentList is wrapped before childList, and isCustom feeds customType.
 */
package com.norneno.presentation.base.view.expandablerecycler.model

interface IGrandParent<P, C : IChild> {
    val isCustom: Boolean
    val parentList: List<P>?
    val childList: List<C>?
    val uniqueParameter: Int
}

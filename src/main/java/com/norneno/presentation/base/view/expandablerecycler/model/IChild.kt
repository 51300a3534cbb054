/*
 * Bottom-level node; areItemsTheSame matches old and new child wrappers by uniqueParameter.
 */
package com.norneno.presentation.base.view.expandablerecycler.model

interface IChild {
    val uniqueParameter: Int
}

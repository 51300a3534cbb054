/*
 * Shadow placement kinds as plain constants, with no behaviour attached here.
 */
package com.norneno.presentation.base.view.shadowRoundedView

enum class ShadowType {
    TOP,
    INSIDE,
    ALONE,
    BOTTOM
}

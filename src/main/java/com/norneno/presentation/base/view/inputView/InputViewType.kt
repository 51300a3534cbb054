/*
 * Kinds of field a TextInputView can show; its setModel branches on each one.
 */
package com.norneno.presentation.base.view.inputView

enum class InputViewType {
    CLICK,
    TEXT,
    EDIT,
    SPINNER
}

/*
 * Wraps a list row, finding its icon and TextInputView, and copies an ITitleListModel onto them in
 * bindHolder. Optional styling is applied only when the model sets it, so bold or colour from an
 * earlier bind otherwise remain.
 */
package com.norneno.presentation.base.view.titlelist

import android.view.View
import android.widget.ImageView
import com.norneno.R
import com.norneno.extension.bind
import com.norneno.extension.setVisible
import com.norneno.presentation.base.view.inputView.TextInputView

data class TitleListHolder(val itemView: View) {

    val iconView: ImageView by itemView.bind(R.id.title_list_item_icon)

    val textView: TextInputView by itemView.bind(R.id.title_list_item_text)

    fun bindHolder(model: ITitleListModel) {
        with(model) {
            iconView.setImageResource(icon)
            textView.setTitleHint(title)
            textView.setInputText(message)
            textView.switchClick(switchClick())
            textValueBold()?.let { textView.setTextValueBold(it) }
            // 0 means the default colour, so the field keeps its current colour.
            if (textColor() != 0) textView.setTextColor(textColor())
        }
    }

    fun setVisible(isVisible: Boolean) {
        itemView.setVisible(isVisible)
        textView.setVisible(isVisible)
    }
}

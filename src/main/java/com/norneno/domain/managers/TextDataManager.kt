package com.norneno.domain.managers

import android.content.Context

import com.norneno.R
import com.norneno.data.dto.User
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.ITextViewInput
import com.norneno.presentation.base.view.inputView.InputViewType
import com.norneno.presentation.base.view.titlelist.ITitleListModel

/**
 * Checks the order form and moves what the client typed between the form and the saved User.
 */
class TextDataManager {

    /**
     * Marks every required field left empty and every phone that does not match phoneRegexp;
     * returns the text listing them, or null when the form is fine.
     */
    fun checkInputDataFields(context: Context, values: Map<ITitleListModel, ITextViewInput>, phoneRegexp: String?): String? {
        val errors = mutableListOf<String>()
        // A null or empty regexp turns the phone check off. Regex.matches needs the whole text to
        // match.
        val phoneRegex = phoneRegexp?.takeIf { it.isNotEmpty() }?.toRegex()
        // The text is trimmed only for the checks, so a field of spaces counts as empty.
        // saveDataInUser stores textValue untrimmed.
        values.forEach { (model, input) ->
            val text = input.textValue.trim()
            // A field gets at most one error. The required error wins, and an empty optional phone
            // is never matched against the regex.
            if (model.requiredModel() && text.isEmpty()) {
                input.setErrorTextResId(R.string.error_field_required)
                errors.add(context.getString(R.string.error_field_required_named, model.title))
            } else if (phoneRegex != null && text.isNotEmpty() && isPhone(model.modelName) && !phoneRegex.matches(text)) {
                input.setErrorTextResId(R.string.error_field_phone)
                errors.add(context.getString(R.string.error_field_phone_named, model.title))
            }
        }
        // One line for each bad field, in the map's iteration order.
        return if (errors.isEmpty()) null else errors.joinToString("\n")
    }

    /**
     * Keeps the typed fields in the user; chosen values (times, payments, pickup points) are not
     * kept.
     */
    fun saveDataInUser(user: User, values: Map<ITitleListModel, ITextViewInput>): User {
        values.forEach { (model, input) ->
            if (model.inputViewType == InputViewType.EDIT) {
                user.setData(model.modelName, input.textValue)
            }
        }
        return user
    }

    /**
     * Fills the typed fields with what the user typed last time.
     */
    fun setDataInEditText(values: Map<ITitleListModel, ITextViewInput>, user: User) {
        values.forEach { (model, input) ->
            if (model.inputViewType == InputViewType.EDIT) {
                // A field with no saved value keeps whatever text it already has.
                user.getData(model.modelName)?.let { input.setText(it, false) }
            }
        }
    }

    /**
     * Only these two names get the phone check.
     */
    private fun isPhone(name: TextDataModelName) =
        name == TextDataModelName.SENDER_PHONE || name == TextDataModelName.RECIPIENT_PHONE
}

/*
 * Builds PersonalInfoModel form rows from server field descriptions. map finds the
 * TextDataModelName constant whose name equals the field name ignoring case, then picks for it a
 * row type, icon, keyboard input type, autofill hint and length limit, and model fills in the hint
 * text, group and required flag. Fields of one kind share a branch, so sender and recipient names
 * get identical rows.
 */
package com.norneno.domain.managers

import android.support.annotation.DrawableRes
import android.text.InputType
import android.view.View

import com.norneno.R
import com.norneno.data.dto.TextData
import com.norneno.data.dto.personal.PersonalInfoModel
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.extension.getString
import com.norneno.presentation.base.view.inputView.InputViewType

/**
 * Largest number of characters each edit row accepts, passed on as maxCount; rows given none get
 * 0.
 */
private const val LENGTH_NAME = 50
private const val LENGTH_STREET = 50
private const val LENGTH_HOME = 4
private const val LENGTH_ENTRANCE = 2
private const val LENGTH_ENTRANCE_CODE = 10
private const val LENGTH_FLOOR = 3
private const val LENGTH_APARTMENT = 4
private const val LENGTH_HOUSING = 2
private const val LENGTH_ZIP_CODE = 10

/**
 * Keyboard settings handed to the row as its input type; the Android InputType flags are combined
 * with bitwise or.
 */
private const val TEXT = InputType.TYPE_CLASS_TEXT
/**
 * Text with the person-name variation, capitalizing the first letter of each word.
 */
private const val NAME = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PERSON_NAME or InputType.TYPE_TEXT_FLAG_CAP_WORDS
private const val PHONE = InputType.TYPE_CLASS_PHONE
private const val NUMBER = InputType.TYPE_CLASS_NUMBER
/**
 * Text that may wrap over several lines, capitalizing the start of each sentence.
 */
private const val MULTI_LINE = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

/**
 * Turns a field the server describes into a row of the order form.
 */
object TextDataModelMapper {

    /**
     * Null for a field whose name is no TextDataModelName.
     */
    fun map(data: TextData): PersonalInfoModel? {
        // Linear match over all constants, so "Sender_Name" and "SENDER_NAME" both resolve to
        // SENDER_NAME; an unknown name makes map return null at once.
        val name = TextDataModelName.values().firstOrNull { it.name.equals(data.name, ignoreCase = true) }
            ?: return null
        // As an expression over the enum this when must cover every constant, so a new
        // TextDataModelName does not compile until it gets a branch here.
        return when (name) {
            // Example: a field named sender_name becomes an EDIT row with the name icon, name
            // keyboard, name autofill hint and at most 50 characters.
            TextDataModelName.SENDER_NAME, TextDataModelName.RECIPIENT_NAME ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_name, NAME, View.AUTOFILL_HINT_NAME, LENGTH_NAME)
            TextDataModelName.SENDER_PHONE, TextDataModelName.RECIPIENT_PHONE ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_telephone, PHONE, View.AUTOFILL_HINT_PHONE)
            TextDataModelName.ZIP_CODE ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_mappin, NUMBER, View.AUTOFILL_HINT_POSTAL_CODE, LENGTH_ZIP_CODE)
            // TEXT, CLICK and SPINNER rows take the model defaults: TYPE_NULL input, no autofill
            // hint and maxCount 0.
            TextDataModelName.ORDER_DISTRICT ->
                model(data, name, InputViewType.TEXT, R.drawable.ic_mappin)
            TextDataModelName.STREET ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_mappin, TEXT, View.AUTOFILL_HINT_POSTAL_ADDRESS, LENGTH_STREET)
            TextDataModelName.HOME ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_mappin, TEXT, null, LENGTH_HOME)
            TextDataModelName.HOUSING ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_mappin, TEXT, null, LENGTH_HOUSING)
            TextDataModelName.ENTRANCE ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_mappin, NUMBER, null, LENGTH_ENTRANCE)
            TextDataModelName.ENTRANCE_CODE ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_code, TEXT, null, LENGTH_ENTRANCE_CODE)
            TextDataModelName.FLOOR ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_floor, NUMBER, null, LENGTH_FLOOR)
            TextDataModelName.APARTMENT ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_apartment, TEXT, null, LENGTH_APARTMENT)
            TextDataModelName.ORDER_TIME, TextDataModelName.ORDER_STATUS ->
                model(data, name, InputViewType.TEXT, R.drawable.ic_calendar)
            TextDataModelName.PRE_ORDER_DELIVER_TO, TextDataModelName.PRE_ORDER_PREPARE_FOR ->
                model(data, name, InputViewType.CLICK, R.drawable.ic_calendar)
            // CHANGE and PERSONS use the digit keyboard with no length limit passed.
            TextDataModelName.CHANGE ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_change, NUMBER)
            TextDataModelName.PERSONS ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_person, NUMBER)
            TextDataModelName.DISCOUNT ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_credit_card, TEXT)
            TextDataModelName.COMMENT ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_comment, MULTI_LINE)
            TextDataModelName.POSTCARD ->
                model(data, name, InputViewType.EDIT, R.drawable.ic_postcard, MULTI_LINE)
            TextDataModelName.PICKUP ->
                model(data, name, InputViewType.SPINNER, R.drawable.ic_map)
            TextDataModelName.SELECT_ADDRESS, TextDataModelName.SELECT_LOCATION ->
                model(data, name, InputViewType.CLICK, R.drawable.ic_map)
            TextDataModelName.ADDRESS_TYPE ->
                model(data, name, InputViewType.SPINNER, 0)
            TextDataModelName.PAYMENT_TYPE ->
                model(data, name, InputViewType.SPINNER, R.drawable.ic_credit_card)
        }
    }

    /**
     * Resolves the hint from the constant's hintResId through the getString extension and copies
     * group and required from the server field unchanged.
     */
    private fun model(data: TextData, name: TextDataModelName, type: InputViewType, @DrawableRes icon: Int,
                      inputType: Int = InputType.TYPE_NULL, autoFill: String? = null, maxCount: Int = 0) =
        PersonalInfoModel(name, type, icon, getString(name.hintResId), data.group, data.required, inputType, autoFill, maxCount)
}

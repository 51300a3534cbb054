package com.norneno.presentation.base.view.titlelist

import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.text.InputType
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputViewType

/**
 * Data for one row of a title list; every member except type, model name, icon and title has a
 * default.
 */
interface ITitleListModel {
    // Тип
    val inputViewType: InputViewType
    // Имя поля, в которое должны указываться данные
    val modelName: TextDataModelName
    // Иконка поля (может отсутствовать)
    @get:DrawableRes
    val icon: Int
    // Заголовок
    val title: String
    // Значение
    val message: String?
        get() = null
    // Тип автозаполнения
    val autoFillTypeText: String?
        get() = null
    // Маска. Если никакая маска не применяется, то вписать блок InputType.TYPE_NULL
    val inputTypeText: Int
        get() = InputType.TYPE_NULL
    // Отметить, что данная модель обязательна для заполнения
    fun requiredModel(): Boolean = false
    // Максимальное кол-во вводимых символов
    val maxCount: Int
        get() = 0
    // Нужно ли ограничить кол-во вводимых символов маской
    val isEnableMaxCountMask: Boolean
        get() = true
    // Цвет текста (0 — цвет по умолчанию)
    @ColorRes
    fun textColor(): Int = 0
    // Делает шрифт в textView либо bold либо regular
    fun textValueBold(): Boolean? = null
    // Позволить ли идти по кнопке (если за кнопкой не стоит действие, то вернуть false)
    fun switchClick(): Boolean = true
}

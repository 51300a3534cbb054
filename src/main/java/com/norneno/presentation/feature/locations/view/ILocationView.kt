package com.norneno.presentation.feature.locations.view

import com.norneno.data.dto.locations.LocationViewState
import com.norneno.data.ws.response.LocationsResponse
import com.norneno.presentation.base.activity.ActivityResultBaseActivity
import com.norneno.presentation.base.view.IProgress

/**
 * Extends IProgress, so implementations also drive the progress display. Call initActivity first:
 * when it finishes, it installs the listener that reports location changes to the main Activity.
 * isNeedToClearBasket and saveData both work from the location the user selected.
 */
interface ILocationView : IProgress {

    /**
     * Инициализация локации (при завершении работы, инициализируется слушатель о смене локации в главном Activity)
     */
    fun initActivity(activity: ActivityResultBaseActivity)

    /**
     * Инициализация представления локации
     */
    fun initTitleView(locationsResponse: LocationsResponse)

    /**
     * Инициализация слушателя смены локации
     */
    fun initMainActivityListener(listener: () -> Unit)

    /**
     * Если пользователь не выбрал ни одной локации и пытается закрыть Activity, то выводим сообщение
     * об отмене действия
     */
    fun initMessageListener(listener: (String) -> Unit)

    /**
     * Сохранение региона, локации и данных о доставке
     */
    fun saveData()

    /**
     * Отображение представления ошибки
     */
    fun showErrorView()

    /**
     * Отображение представления контента
     */
    fun showContentView()

    /**
     * Что выбранный адрес был изменен пользователем
     */
    fun isLocationSelectedAndChanged(): Boolean

    /**
     * Данные о состоянии представления локации (для передачи их из Activity в Fragment)
     */
    fun getLocationViewState(): LocationViewState

    /**
     * Если корзина не относится к выбранной локации
     */
    fun isNeedToClearBasket(): Boolean
}

/*
 * Steps a food's parameter count up or down by delegating each call to the food itself.
 */
package com.norneno.presentation.feature.menu.manager

import com.norneno.data.dto.foods.Food

object UniqueParametersManager {

    fun incParameter(food: Food) {
        food.incParameterCount()
    }

    fun decParameter(food: Food) {
        food.decParameterCount()
    }
}

/*
 * Fetches branch data for the current branch and district and, only for fresh error-free
 * responses, prepares it for use. Categories and items get their list positions, foods are linked
 * to their label objects, and delivery info and regional settings are saved to SettingsPref.
 * Cached or error responses are returned untouched.
 */
package com.norneno.domain.command

import android.content.Context
import android.util.SparseArray

import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Label
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.FoodItemsResponse
import com.norneno.domain.exception.EmptyFoodException

import java.io.IOException

import javax.inject.Inject

class GetFoodItemsCommand @Inject constructor(context: Context) :
    AbsCommand<FoodItemsResponse>(FoodItemsResponse::class.java, context) {

    /**
     * A null response body fails the !! assertion with a NullPointerException.
     */
    @Throws(IOException::class)
    override fun execute(): FoodItemsResponse = with(
        createServiceForMainUrl().getBranchData(
            getTimestampValue(),
            branchId,
            districtId
        ).execute().body()!!
    ) {
        if (!isError && !isCache) processFoodResponse(this)
        return this
    }

    override fun getCacheKey(): String {
        // Branch 3 and district 7 give "getBranchId_3_districtId_7", so each pair is cached
        // separately.
        return "getBranchId_$branchId" + "_districtId_$districtId"
    }

    private fun processFoodResponse(foodItems: FoodItemsResponse) {
        // support foods order
        foodItems.categories?.let {
            for ((index, category) in it.withIndex()) {
                // Stores each position from the server list so the original order can be restored
                // later.
                category.index = index
            }
        }
        foodItems.items?.let { items ->
            for ((index, item) in items.withIndex()) {
                item.index = index
            }

            // updating labels in foods after parsing from json
            updateLabels(foodItems.labels, items)
        } ?: run {
            // A missing items list aborts processing before any settings are written.
            throw EmptyFoodException()
        }

        SettingsPref.apply {
            deliveryInfo = foodItems.deliveryInfo
            regionalSettings = foodItems.regionalSettings
        }
    }

    private fun updateLabels(labels: List<Label>?, foods: List<Food>) {
        labels?.let {
            // Maps label id to label; with duplicate ids the last one wins. Ids in a food that
            // match no label are skipped, and nothing is linked when labels is null.
            with(SparseArray<Label>()) {
                labels.forEach { label ->
                    put(label.id, label)
                }

                foods.forEach { food ->
                    food.labelsId?.forEach { id ->
                        get(id)?.let { label ->
                            food.labels.add(label)
                        }
                    }
                }
            }
        }
    }
}

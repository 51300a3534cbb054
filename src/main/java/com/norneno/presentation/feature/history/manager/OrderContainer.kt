/*
 * Holds orders in a process-wide singleton list that persists until clear is called. Batches are
 * appended through addAllCheck, a null batch is ignored, and lookup returns the first order with
 * an equal id.
 */
package com.norneno.presentation.feature.history.manager

import com.norneno.data.dto.history.Order
import com.norneno.extension.addAllCheck

object OrderContainer {
    private var items = mutableListOf<Order>()

    fun addItems(items: List<Order>?) {
        if (items == null)
            return
        this.items.addAllCheck(items, true)
    }

    fun getItem(id: String?): Order? {
        return items.firstOrNull { it.id == id }
    }

    fun clear() {
        items.clear()
    }
}

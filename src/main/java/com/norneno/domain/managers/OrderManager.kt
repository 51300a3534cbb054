package com.norneno.domain.managers

import com.norneno.data.dto.CartItem
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.payment.Payment
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.LocationPref
import com.norneno.domain.Basket
import com.norneno.presentation.base.view.ITextViewInput
import com.norneno.presentation.base.view.titlelist.ITitleListModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Same pattern as the dates the server sends (NetworkUtility's Gson date format).
 */
private const val ORDER_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"

/**
 * Builds the order the server takes: where it goes, the form fields under the keys a past order
 * comes back with, the payment, the pre-order time and one line per basket line.
 */
class OrderManager(private val basket: Basket) {

    /**
     * A null pickup means delivery to the address fields. A null preOrder sends no pre-order date.
     * Fields with no key are skipped.
     */
    fun getOrder(values: Map<ITitleListModel, ITextViewInput>, pickup: PickupAddress?, payment: Payment, preOrder: Calendar?): JsonObject {
        val order = JsonObject()
        order.addProperty("branch_id", LocationPref.branchId)
        order.addProperty("district_id", LocationPref.districtId)
        order.addProperty("district_name", LocationPref.district?.name)

        values.forEach { (model, input) ->
            getKey(model.modelName)?.let { key ->
                val text = input.textValue.trim()
                // Inputs that are empty after trimming are left out, so the server gets no key
                // instead of an empty string.
                if (text.isNotEmpty()) order.addProperty(key, text)
            }
        }

        // Always sent, so false marks a delivery order. pickup_address appears only together with
        // a pickup.
        order.addProperty("is_pickup", pickup != null)
        pickup?.let {
            val address = JsonObject()
            address.addProperty("id", it.id)
            address.addProperty("name", it.name)
            address.addProperty("showing_pickup_address", it.showingPickupAddress)
            address.addProperty("latitude", it.latitude)
            address.addProperty("longitude", it.longitude)
            order.add("pickup_address", address)
        }

        val paymentJson = JsonObject()
        paymentJson.addProperty("name", payment.name)
        paymentJson.addProperty("type", payment.type?.name)
        paymentJson.addProperty("is_cash", payment.isCash)
        order.add("payment", paymentJson)

        preOrder?.let {
            // Locale.US keeps ASCII digits on any device locale. The time zone is the device's
            // default, because none is set on the formatter.
            order.addProperty("date_pre_order", SimpleDateFormat(ORDER_DATE_FORMAT, Locale.US).format(it.time))
        }

        val items = JsonArray()
        // One entry per basket line, in basket order.
        basket.items.forEach { items.add(getItem(it)) }
        order.add("items", items)
        return order
    }

    /**
     * A line as a past order lists it: the parameter id, the name with the weight after " - ",
     * how many, the price of one and the chosen modifiers.
     */
    private fun getItem(cartItem: CartItem): JsonObject {
        val parameter = cartItem.chosenParameter
        val item = JsonObject()
        item.addProperty("id", cartItem.parameterId)
        // For example, "Pizza" with description "30 cm" gives "Pizza - 30 cm". An empty
        // description leaves the name unchanged.
        item.addProperty("name", if (parameter.fullDescription.isEmpty()) cartItem.name else "${cartItem.name} - ${parameter.fullDescription}")
        item.addProperty("count", cartItem.count)
        // The price of one unit, not multiplied by count.
        item.addProperty("cost", parameter.cost)
        val modifiers = JsonArray()
        // Only modifiers with a positive count are sent. Null category or modifier lists add
        // nothing, which leaves an empty array.
        parameter.categoryModifiers?.forEach { category ->
            category.modifiers?.filter { it.count > 0 }?.forEach { modifier ->
                val json = JsonObject()
                json.addProperty("id", modifier.id)
                json.addProperty("name", modifier.name)
                json.addProperty("cost", modifier.cost)
                json.addProperty("count", modifier.count)
                modifiers.add(json)
            }
        }
        item.add("modifiers", modifiers)
        return item
    }

    /**
     * The key of a form field in the order; null for fields that only pick something (the
     * choice is sent on its own) or only show something.
     */
    private fun getKey(name: TextDataModelName): String? = when (name) {
        TextDataModelName.SENDER_NAME -> "name"
        TextDataModelName.SENDER_PHONE -> "phone"
        // These fields use their enum name in lower case, so ENTRANCE_CODE becomes entrance_code.
        // Locale.US keeps the result the same on every device locale.
        TextDataModelName.RECIPIENT_NAME, TextDataModelName.RECIPIENT_PHONE, TextDataModelName.ZIP_CODE,
        TextDataModelName.STREET, TextDataModelName.HOME, TextDataModelName.HOUSING, TextDataModelName.ENTRANCE,
        TextDataModelName.ENTRANCE_CODE, TextDataModelName.FLOOR, TextDataModelName.APARTMENT,
        TextDataModelName.CHANGE, TextDataModelName.PERSONS, TextDataModelName.DISCOUNT,
        TextDataModelName.COMMENT, TextDataModelName.POSTCARD -> name.name.lowercase(Locale.US)
        else -> null
    }
}

/*
 * Turns a history Order into display data for the order details screen: normalizeAddress builds a
 * one-line delivery or pickup address, and createDetailsFields builds titled sections of rows.
 * Both read the order and localized strings from the Context. The rows also read stored
 * preferences for the date format and the activity icon. Neither changes the order, and
 * createDetailsFields returns a new map on each call whose insertion order gives the section
 * order.
 */
package com.norneno.presentation.feature.history.manager

import android.content.Context
import com.norneno.R
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.history.Order
import com.norneno.data.dto.history.OrderTitleModel
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.domain.managers.StatusOrderManager
import com.norneno.domain.utility.NorneNoDateFormat
import com.norneno.extension.orderIcon
import com.norneno.extension.isNotEmpty
import com.norneno.presentation.base.view.titlelist.ITitleListModel
import java.util.Locale

object HistoryOrderManager {

    /**
     * A pickup address, when present, takes precedence over every delivery field, so an order with
     * both is shown as pickup only.
     */
    fun normalizeAddress(context: Context, order: Order): String {
        return if (order.pickupAddress == null) {
            // Each run step appends one labelled part to the running text only when that part is
            // non-null, so missing parts leave no stray commas. Example: district Central, street
            // Main, home 5, apartment 12 gives "Central, <street label> Main, <home label> 5,
            // <apartment label>/<office label> 12". The elvis fallback yields an empty string only
            // when district, street, home and apartment are all null.
            order.districtName.run {
                if (order.street != null)
                    "$this, ${context.getString(
                        R.string.history_details_street_short)} ${order.street}"
                else this
            }.run {
                if (order.home != null)
                    "$this, ${context.getString(
                        R.string.history_details_home_short)} ${order.home}"
                else this
            }.run {
                // The apartment value gets a combined apartment/office label rather than a single
                // one.
                if (order.apartment != null)
                    this.plus(", ${context.getString(
                        R.string.history_details_apartment_short)}" +
                            "/${context.getString(R.string.history_details_office_short)} " + order.apartment)
                else this
            } ?: ""
        } else {
            // The pickup form is the pickup label, a colon, a space and the pickup point's
            // showingPickupAddress.
            context.getString(R.string.basket_pickup) + ": " + order.pickupAddress.showingPickupAddress
        }
    }

    /**
     * Builds sections keyed by localized titles in this order: common information, sender,
     * recipient, address, basket and operation history. Sender, recipient and address appear only
     * under the conditions below, while basket and operation history are always present with empty
     * lists. Because keys are resolved strings, two sections whose titles resolve to the same text
     * would overwrite each other, and the later one wins.
     */
    fun createDetailsFields(context: Context, order: Order): Map<String, List<ITitleListModel>> {

        val fieldModels = mutableMapOf<String, List<ITitleListModel>>()

        val commonFields = mutableListOf<ITitleListModel>()

        // Order time is always the first common row, formatted with the pattern from LocationPref
        // in the device's default locale.
        commonFields.add(
            OrderTitleModel(
                TextDataModelName.ORDER_TIME,
                R.drawable.ic_calendar,
                context.getString(TextDataModelName.ORDER_TIME.hintResId),
                NorneNoDateFormat(
                    LocationPref.getDateFormat(),
                    Locale.getDefault()
                ).format(order.date)
            )
        )

        // Pre-order delivery time uses the same kind of formatter and is added only when the order
        // has one.
        order.datePreOrder?.let {
            commonFields.add(
                OrderTitleModel(
                    TextDataModelName.PRE_ORDER_DELIVER_TO,
                    R.drawable.ic_calendar,
                    context.getString(TextDataModelName.PRE_ORDER_DELIVER_TO.hintResId),
                    NorneNoDateFormat(
                        LocationPref.getDateFormat(),
                        Locale.getDefault()
                    ).format(it)
                )
            )
        }

        // The status row is always added: its icon follows the activity field in SettingsPref, its
        // text and background colour come from StatusOrderManager, and it is flagged as a history
        // row.
        commonFields.add(
            OrderTitleModel(
                TextDataModelName.ORDER_STATUS,
                SettingsPref.activityField.orderIcon,
                context.getString(R.string.history_details_status),
                text = StatusOrderManager.normalizeName(
                    context, order.status
                ),
                backgroundColor = StatusOrderManager.getStatusBackgroundColor(context, order.status),
                isHistory = true
            )
        )

        // The remaining optional rows are added only for non-null values, in this fixed order, so
        // a null field leaves no gap. Empty strings are not filtered and still produce a row.
        order.change?.let { commonFields.add(OrderTitleModel(TextDataModelName.CHANGE,
            R.drawable.ic_change, context.getString(TextDataModelName.CHANGE.hintResId), it)) }
        order.persons?.let { commonFields.add(OrderTitleModel(TextDataModelName.PERSONS,
            R.drawable.ic_person, context.getString(TextDataModelName.PERSONS.hintResId),
            it)) }
        order.discount?.let { commonFields.add(OrderTitleModel(TextDataModelName.DISCOUNT,
            R.drawable.ic_credit_card, context.getString(TextDataModelName.DISCOUNT.hintResId),
            it)) }
        order.comment?.let { commonFields.add(OrderTitleModel(TextDataModelName.COMMENT,
            R.drawable.ic_comment, context.getString(TextDataModelName.COMMENT.hintResId),
            it)) }
        order.postcard?.let { commonFields.add(OrderTitleModel(TextDataModelName.POSTCARD,
            R.drawable.ic_postcard, context.getString(TextDataModelName.POSTCARD.hintResId),
            it)) }
        // The pickup address is shown here as a common row, and its presence also decides below
        // whether the address section is dropped.
        order.pickupAddress?.let {
            commonFields.add(OrderTitleModel(
                TextDataModelName.PICKUP,
                R.drawable.ic_map,
                context.getString(TextDataModelName.PICKUP.hintResId),
                it.showingPickupAddress
            ))
        }

        fieldModels[context.getString(PersonalFields.COMMON_INFORMATION.getDescription())] = commonFields

        val senderFields = mutableListOf<ITitleListModel>()

        order.name?.let { senderFields.add(OrderTitleModel(TextDataModelName.SENDER_NAME,
            R.drawable.ic_name, context.getString(TextDataModelName.SENDER_NAME.hintResId),
            it)) }
        order.phone?.let { senderFields.add(OrderTitleModel(TextDataModelName.SENDER_PHONE,
            R.drawable.ic_telephone, context.getString(TextDataModelName.SENDER_PHONE.hintResId),
            it)) }

        // true when the order has recipient data apart from the sender
        val hasRecipient = (!order.recipientName.isNullOrEmpty() || !order.recipientPhone.isNullOrEmpty())

        // The sender section is omitted when neither name nor phone is set. Its title is chosen
        // with a flag that is true when the order has no recipient.
        if (senderFields.isNotEmpty())
            fieldModels[context.getString(
                PersonalFields.SENDER.getDescription(!hasRecipient)
            )] = senderFields

        // hasRecipient needs a non-empty name or phone, so this section always gets at least one
        // row. A null field is skipped, but an empty one still produces a row.
        if (hasRecipient) {
            val recipientFields: MutableList<ITitleListModel> = mutableListOf()
            order.recipientName?.let { recipientFields.add(OrderTitleModel(TextDataModelName.RECIPIENT_NAME,
                R.drawable.ic_name, context.getString(TextDataModelName.RECIPIENT_NAME.hintResId),
                it)) }
            order.recipientPhone?.let { recipientFields.add(OrderTitleModel(TextDataModelName.RECIPIENT_PHONE,
                R.drawable.ic_telephone, context.getString(TextDataModelName.RECIPIENT_PHONE.hintResId),
                it)) }
            fieldModels[context.getString(PersonalFields.RECIPIENT.getDescription())] = recipientFields
        }

        // Address rows are collected even for pickup orders and are then discarded by the check
        // below.
        val addressFields: MutableList<ITitleListModel> = mutableListOf()

        order.zipCode?.let { addressFields.add(OrderTitleModel(TextDataModelName.ZIP_CODE,
            R.drawable.ic_mappin, context.getString(TextDataModelName.ZIP_CODE.hintResId),
            it)) }
        order.districtName?.let { addressFields.add(OrderTitleModel(TextDataModelName.ORDER_DISTRICT,
            R.drawable.ic_mappin, context.getString(TextDataModelName.ORDER_DISTRICT.hintResId),
            it)) }
        order.street?.let { addressFields.add(OrderTitleModel(TextDataModelName.STREET,
            R.drawable.ic_mappin, context.getString(TextDataModelName.STREET.hintResId),
            it)) }
        order.home?.let { addressFields.add(OrderTitleModel(TextDataModelName.HOME,
            R.drawable.ic_mappin, context.getString(TextDataModelName.HOME.hintResId),
            it)) }
        order.housing?.let { addressFields.add(OrderTitleModel(TextDataModelName.HOUSING,
            R.drawable.ic_mappin, context.getString(TextDataModelName.HOUSING.hintResId),
            it)) }
        order.entrance?.let { addressFields.add(OrderTitleModel(TextDataModelName.ENTRANCE,
            R.drawable.ic_mappin, context.getString(TextDataModelName.ENTRANCE.hintResId),
            it)) }
        order.entranceCode?.let { addressFields.add(OrderTitleModel(TextDataModelName.ENTRANCE_CODE,
            R.drawable.ic_code, context.getString(TextDataModelName.ENTRANCE_CODE.hintResId),
            it)) }
        order.floor?.let { addressFields.add(OrderTitleModel(TextDataModelName.FLOOR,
            R.drawable.ic_floor, context.getString(TextDataModelName.FLOOR.hintResId),
            it)) }
        order.apartment?.let { addressFields.add(OrderTitleModel(TextDataModelName.APARTMENT,
            R.drawable.ic_apartment, context.getString(TextDataModelName.APARTMENT.hintResId),
            it)) }

        // The address section below is shown only when there is no pickup address.
        val isPickup = order.pickupAddress != null

        // An order with no address fields at all also gets no address section.
        if (addressFields.isNotEmpty() && !isPickup)
            fieldModels[context.getString(PersonalFields.ADDRESS.getDescription())] = addressFields

        // Basket and operation-history keys are inserted with empty lists, so those sections keep
        // their place after the others. Their rows are not built here.
        fieldModels[context.getString(PersonalFields.BASKET.getDescription())] = emptyList()
        fieldModels[context.getString(PersonalFields.HISTORY_OPERATION.getDescription())] = emptyList()

        return fieldModels
    }
}

/*
 * Builds and runs an order form inside a LinearLayout. On creation it reads the saved user, city,
 * district, regional settings and delivery info. If any of these is missing, or the app is
 * blocked, it resets the settings and returns to location choice; otherwise it creates the
 * delivery, pre-order and date-time managers. populate then groups the field models by section,
 * adds the address, pickup, pre-order, payment and change entries, and renders one TitleListView
 * per group into a shared input map. That map feeds validation, saving into the user and the order
 * JSON, while payment, pickup point and pre-order time come from spinner and dialog callbacks.
 */
package com.norneno.presentation.feature.personalinfo.view

import android.content.Context
import android.content.Intent
import android.support.annotation.AttrRes
import android.support.v4.app.FragmentActivity
import android.util.AttributeSet
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import com.norneno.R
import com.norneno.analytics.eventprovider.OrderEvents
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.TextData
import com.norneno.data.dto.User
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.City
import com.norneno.data.dto.locations.District
import com.norneno.data.dto.payment.Payment
import com.norneno.data.dto.payment.PaymentType
import com.norneno.data.dto.payment.UrlBack
import com.norneno.data.dto.personal.PersonalInfoModel
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.settings.isEnable
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.LocationPref
import com.norneno.data.pref.SettingsPref
import com.norneno.data.pref.UserPref
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.domain.controller.IController
import com.norneno.domain.managers.DeliveryManager
import com.norneno.domain.managers.OrderManager
import com.norneno.domain.managers.PreOrderManager
import com.norneno.domain.managers.TextDataManager
import com.norneno.domain.managers.TextDataModelMapper
import com.norneno.extension.bind
import com.norneno.extension.isNotEmpty
import com.norneno.extension.showDialog
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.view.ITextViewInput
import com.norneno.presentation.base.view.inputView.TextInputView
import com.norneno.presentation.base.view.titlelist.ITitleListModel
import com.norneno.presentation.base.view.titlelist.TitleListHolder
import com.norneno.presentation.base.view.titlelist.TitleListView
import com.norneno.presentation.feature.address.activity.AddressListActivity
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.personalinfo.activity.REQUEST_CODE_ADDRESS
import com.norneno.presentation.feature.personalinfo.adapter.PaymentMethodsAdapter
import com.norneno.presentation.feature.personalinfo.adapter.PickupAddressesAdapter
import com.norneno.presentation.feature.personalinfo.manager.DateTimeDialogManager
import com.google.gson.JsonObject
import java.util.Calendar
import javax.inject.Inject

/**
 * Order form of a personal-info screen: builds input fields from regional settings, keeps the
 * chosen payment, pickup point and pre-order time, and hands the finished order to the listener.
 * It must be inflated from a NorneNoBaseActivity whose application is Globals, or the cast in
 * init throws.
 */
class PersonalInfoViewContent @JvmOverloads constructor(context: Context,
                            attrs: AttributeSet? = null,
                            @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Receives one TitleListView per field group and is emptied at the start of each populate.
     */
    private val fieldsGroup: LinearLayout by bind(R.id.all_fields_group)
    /**
     * Pools the input views of every rendered group, keyed by field model. Validation, saving into
     * the user, pickup lookup and the order JSON all read this one map.
     */
    private val currValues = mutableMapOf<ITitleListModel, ITextViewInput>()
    /**
     * Looked up on each read, so it is the pickup field that populate built last, or null before.
     */
    private val pickUpView get() = currValues.entries.firstOrNull { it.key.modelName == TextDataModelName.PICKUP }?.value

    /**
     * Set by the app component in init; here it is used only to reset settings when the saved
     * location data is incomplete.
     */
    @Inject
    lateinit var norneNoController: IController

    private val textDataManager = TextDataManager()
    /**
     * Text view of the pre-order date field, found lazily by the date callbacks; it receives the
     * formatted chosen time.
     */
    internal var dateTimeView: TextInputView? = null
    /**
     * Pre-order time from the date dialog. It is null until a date is picked or after a reset, and
     * is passed on as is to the order.
     */
    internal var selectedCalendar: Calendar? = null
    /**
     * Written by the pickup spinner by list position and handed to OrderManager. populate does not
     * clear it.
     */
    internal var currentPickupAddress: PickupAddress? = null
    private var currentPaymentMethod: Payment? = null
    private var cashTextHolder: TitleListHolder? = null
    /**
     * Created by populate from the basket, so populate must run before getOrder is reached.
     */
    private lateinit var orderManager: OrderManager

    private var user: User
    /**
     * These four stay null when init takes the reset branch; with regionalSettings null, populate
     * then finds no payments and shows the error dialog.
     */
    private var city: City? = null
    private var district: District? = null
    private var regionalSettings: RegionalSettings? = null
    private var deliveryInfo: DeliveryInfo? = null

    /**
     * All three managers are null in the reset branch, which is why every call on them goes
     * through a safe call.
     */
    private var deliveryManager: DeliveryManager? = null
    private var preOrderManager: PreOrderManager? = null
    private var dateTimeDialogManager: DateTimeDialogManager? = null

    var listener: Listener? = null

    /**
     * Kept from the last rendering of the ADDITIONAL group so the pickup spinner can be filled in
     * later by updateAddressesPickupView.
     */
    private var additionalTitleView: TitleListView? = null
    private var addressTitleView: TitleListView? = null

    init {
        inflate(context, R.layout.personal_info_view, this)
        ((context as NorneNoBaseActivity)
            .application as Globals)
            .appComponent
            .inject(this)

        user = UserPref.user
        val city = LocationPref.city
        val district = LocationPref.district
        val regionalSettings = SettingsPref.regionalSettings
        val deliveryInfo = SettingsPref.deliveryInfo
        // True only when the settings info exists and reports isBlockApp; a null info does not
        // count as blocked.
        val blockApp = regionalSettings?.info?.run { isBlockApp }  == true
        // In this branch no send listener is attached, so the send button does nothing on this
        // instance.
        if (regionalSettings == null || district == null || city == null || deliveryInfo == null || blockApp) {
            norneNoController.resetAllSettings()
            LocationActivity.startActivityAsTop(context)
        } else {
            this@PersonalInfoViewContent.city = city
            this@PersonalInfoViewContent.district = district
            this@PersonalInfoViewContent.regionalSettings = regionalSettings
            this@PersonalInfoViewContent.deliveryInfo = deliveryInfo

            // The pre-order and date-time managers share this one DeliveryManager.
            deliveryManager = DeliveryManager(city, district, deliveryInfo)
            preOrderManager = PreOrderManager(deliveryManager!!, regionalSettings)
            dateTimeDialogManager = DateTimeDialogManager(deliveryManager!!, regionalSettings)
            setListeners()
        }
    }

    private fun setListeners(){
        val sendOrderBtn: View = findViewById(R.id.send_order)
        sendOrderBtn.setOnClickListener {
            // The phone pattern from the saved location is passed into field validation.
            val regexp = LocationPref.phoneRegular
            // A non-null result holds the validation errors; they are shown in a dialog, and
            // nothing is saved or sent.
            val errors = textDataManager.checkInputDataFields(context, currValues, regexp)
            errors?.let {
                context.showDialog(it) { }
                return@setOnClickListener
            }
            // Entries are saved before the time check, so they persist even when the order is then
            // rejected for its time.
            saveAllUserData()
            sendOrder()
        }
    }

    private fun sendOrder() {
        if (checkCorrectTime()) {
            sendOrderRequest(selectedCalendar)
        }
    }

    /**
     * If the pre-order manager reports isWorking, the order passes whatever selectedCalendar is.
     * Otherwise the date-time manager must accept selectedCalendar. A null manager yields false.
     */
    private fun checkCorrectTime(): Boolean {
        if (preOrderManager?.isWorking == true) {
            return true
        }
        if (dateTimeDialogManager?.checkCorrectTimePreOrder(context, selectedCalendar) == true) {
            return true
        }
        return false
    }

    /**
     * ONLINE payments go to onSendWebOrder with their urlBack, and OFFLINE payments go to
     * onSendOrderRequest. Any other type sends nothing.
     */
    private fun sendOrderRequest(preOrderCalendar: Calendar?) {
        val order = getOrder(preOrderCalendar, currValues, currentPaymentMethod!!)
        when(currentPaymentMethod?.type) {
            PaymentType.ONLINE -> listener?.onSendWebOrder(order, currentPaymentMethod!!.urlBack!!)
            PaymentType.OFFLINE -> listener?.onSendOrderRequest(order)
            else -> { }
        }
    }

    /**
     * Copies the current input values into the user and persists that user; this runs on send and
     * again on detach.
     */
    private fun saveAllUserData() {
        user = textDataManager.saveDataInUser(user, currValues)
        UserPref.user = user
    }

    fun populate(basket: Basket, isPickupMode: Boolean) {
        // A fresh OrderManager is built from the given basket on every populate.
        orderManager = OrderManager(basket)
        val payments = regionalSettings?.payments
        if (payments.isNullOrEmpty()) {
            // The dialog's dismissal closes the host when it is a FragmentActivity; no fields are
            // built in that case.
            context.showDialog(R.string.error_empty_payments) { (context as? FragmentActivity)?.finish() }
            return
        }
        OrderEvents.selectDeliveryType(isPickupMode)

        // Rebuilding clears the old views, the chosen payment, the input map and the fields found
        // in them, so calling populate again, such as on switching the delivery mode, starts fresh.
        fieldsGroup.removeAllViews()
        currentPaymentMethod = null
        currValues.clear()
        dateTimeView = null
        cashTextHolder = null

        addingFields(regionalSettings?.fields, isPickupMode, payments)
        // Stored user data is written into the inputs only after all groups exist, so every field
        // in the map can be prefilled.
        textDataManager.setDataInEditText(currValues, user)
        dateTimeDialogManager?.setIsPickup(isPickupMode)
    }

    /**
     * Any field whose name contains CHANGE, ignoring case, is kept out of the normal groups. Only
     * the first such field is kept aside, and it returns under PREPAYMENT only if a cash payment
     * exists. For example, fields name, phone and change leave name and phone to be grouped.
     */
    private fun addingFields(fields: List<TextData>?, isPickupMode: Boolean, payments: List<Payment>) {
        if (fields == null) {
            return
        }
        var changeModel = fields.firstOrNull { it.name.contains(TextDataModelName.CHANGE.toString(), true) }

        // The mapper may drop fields by returning null. The group key may itself be null, and such
        // a group is rendered with an empty heading.
        val items = fields.filterNot { it.name.contains(TextDataModelName.CHANGE.toString(), true) }
                .mapNotNull { TextDataModelMapper.map(it) }
                .groupBy { it.group }
                .mapValues { it.value.toMutableList() }
                .toMutableMap()

        // In delivery mode, the select-address and select-location entries go to the front of the
        // ADDRESS group. In pickup mode, a pickup entry leads the ADDITIONAL group, and the
        // address and recipient groups are dropped. Each of these changes is skipped when its
        // group is absent.
        if (!isPickupMode) {
            initAddressesFields(items[PersonalFields.ADDRESS])
        } else {
            initAdditionalPickupField(items[PersonalFields.ADDITIONAL])
            items.remove(PersonalFields.ADDRESS)
            items.remove(PersonalFields.RECIPIENT)
        }

        // The built list replaces any PREPAYMENT group from the settings only when it is
        // non-empty; otherwise that group stays as it came.
        val prepayments = initPreOrderPaymentsFields(isPickupMode, payments, changeModel)
        if (prepayments.isNotEmpty()) {
            items[PersonalFields.PREPAYMENT] = prepayments
        }

        createTextFieldItem(items, isPickupMode, payments)
    }

    /**
     * The grouped map keeps the order in which groups first appear in the settings. A newly added
     * PREPAYMENT group therefore renders last, and one that already existed keeps its place.
     */
    private fun createTextFieldItem(items: Map<PersonalFields?, MutableList<PersonalInfoModel>>, isPickupMode: Boolean, payments: List<Payment>) {
        items.entries.forEach {
            val key = it.key
            val value = it.value
            val view = when (key) {
                PersonalFields.ADDRESS -> {
                    getAddressesView()
                }
                PersonalFields.PREPAYMENT -> {
                    getPreOrderPaymentsView(payments)
                }
                else -> {
                    TitleListView(context)
                }
            }

            // SENDER's heading varies: it takes the shared-sender wording when no RECIPIENT group
            // exists or in pickup mode. Every other key uses its default description.
            val group = key?.run {
                if (key == PersonalFields.SENDER) {
                    val areSenderAndRecipientTheSame = items.entries.firstOrNull { it.key == PersonalFields.RECIPIENT }?.value == null || isPickupMode
                    context.getString(getDescription(areSenderAndRecipientTheSame))
                } else {
                    context.getString(getDescription())
                }
            } ?: ""
            // Each edit is written straight into the user object, besides being read back later
            // from the input map.
            view.init(group, value, fieldsGroup) { name, text ->
                user.setData(name, text)
            }
            if (key == PersonalFields.ADDITIONAL) {
                additionalTitleView = view
            }
            if (key == PersonalFields.ADDRESS) {
                addressTitleView = view
            }
            currValues += view.inputViews
            fieldsGroup.addView(view)
        }
    }

    /**
     * Prepends two optional entries, select-address first and select-location second, to the
     * address group.
     */
    private fun initAddressesFields(items: MutableList<PersonalInfoModel>?) {
        if (items == null) return
        val addressesFields = mutableListOf<PersonalInfoModel>()

        val selectAddressModelData = TextData(TextDataModelName.SELECT_ADDRESS.toString(), false, PersonalFields.ADDRESS)
        val selectLocationModelData = TextData(TextDataModelName.SELECT_LOCATION.toString(), false, PersonalFields.ADDRESS)

        TextDataModelMapper.map(selectAddressModelData)?.let(addressesFields::add)
        TextDataModelMapper.map(selectLocationModelData)?.let(addressesFields::add)

        items.addAll(0, addressesFields)
    }

    private fun getAddressesView() = TitleListView(context).apply {
        setClickListener { name ->
            when (name) {
                // The hosting activity must pass the address list's result on to updateAddress.
                TextDataModelName.SELECT_ADDRESS -> (context as? FragmentActivity)?.startActivityForResult(Intent(context, AddressListActivity::class.java), REQUEST_CODE_ADDRESS)
                // Opens the location chooser in its basket context.
                TextDataModelName.SELECT_LOCATION -> LocationActivity.startActivityLocation(context, MenuTypeItem.BASKET)
                else -> {}
            }
        }
    }

    /**
     * Fills the address group's inputs from the chosen address. The two action entries and
     * ADDRESS_TYPE are skipped, and any field with an empty value is cleared so older text does
     * not remain.
     */
    fun updateAddress(address: Address?) {
        if (address == null) {
            return
        }
        addressTitleView?.inputViews?.forEach { keyValue ->
            when(keyValue.key.modelName) {
                TextDataModelName.SELECT_ADDRESS, TextDataModelName.SELECT_LOCATION, TextDataModelName.ADDRESS_TYPE -> {
                    return@forEach
                }
                else -> {
                }
            }

            val value = address.getData(keyValue.key.modelName)
            if (value.isNullOrEmpty()) {
                keyValue.value.clearText()
            } else {
                keyValue.value.setText(value)
            }
        }

        // When the address lies in another district, that district is looked up among the saved
        // city's districts. The result is stored, and it becomes null when no district matches;
        // the location screen is then reopened with its flag set.
        if (address.districtId != district?.id) {
            val district = LocationPref.city?.districts?.firstOrNull { it.id == address.districtId }
            LocationPref.district = district
            SettingsPref.actionClick = true
            LocationActivity.startActivityLocation(context, MenuTypeItem.BASKET, true)
        }
    }

    /**
     * Builds the PREPAYMENT entries in a fixed order: pre-order time, payment type, change. With
     * pre-order enabled, two payments one of which is cash, and a change field present, all three
     * are built. With one payment, the type field is left out and that payment is selected at
     * once; populate ensures the list is non-empty.
     */
    private fun initPreOrderPaymentsFields(isPickupMode: Boolean, payments: List<Payment>, changeTextData: TextData?): MutableList<PersonalInfoModel> {
        val preOrderPaymentsFields = mutableListOf<PersonalInfoModel>()

        // Headed "prepare for" in pickup mode and "deliver to" for delivery; it is required only
        // when the pre-order manager says so.
        if (isEnable(regionalSettings?.preOrderSettings)) {
            val groupName = when (isPickupMode) {
                true -> TextDataModelName.PRE_ORDER_PREPARE_FOR.toString()
                false -> TextDataModelName.PRE_ORDER_DELIVER_TO.toString()
            }
            val isRequiredPreOrder = preOrderManager?.isPreOrderRequired == true
            val preOrderModelData = TextData(groupName, isRequiredPreOrder, PersonalFields.PREPAYMENT)
            TextDataModelMapper.map(preOrderModelData)?.let(preOrderPaymentsFields::add)
        }

        if (payments.size > 1) {
            val paymentTypeModelData = TextData(TextDataModelName.PAYMENT_TYPE.toString(), true, PersonalFields.PREPAYMENT)
            TextDataModelMapper.map(paymentTypeModelData)?.let(preOrderPaymentsFields::add)
        } else {
            selectPayment(null, payments[0])
        }

        val isCashAvailable = payments.any { it.isCash }
        if (isCashAvailable && changeTextData != null) {
            // The change entry keeps the required flag from the settings' own change field.
            val moneyChangeModelData = TextData(TextDataModelName.CHANGE.toString(), changeTextData.required, PersonalFields.PREPAYMENT)
            TextDataModelMapper.map(moneyChangeModelData)?.let(preOrderPaymentsFields::add)
        }

        return preOrderPaymentsFields
    }

    /**
     * Renders the pre-order and payment group. Clicks on the date field open the picker at the
     * current selection, and spinner choices pass to selectPayment with this view.
     */
    private fun getPreOrderPaymentsView(payments: List<Payment>) =
            TitleListView(context).apply {
                setAdapterCreator { PaymentMethodsAdapter(context, payments) }
                setClickListener { name ->
                    when (name) {
                        TextDataModelName.PRE_ORDER_PREPARE_FOR,
                        TextDataModelName.PRE_ORDER_DELIVER_TO ->
                            dateTimeDialogManager?.showDatePickerDialog(context, selectedCalendar)
                        else -> {}
                    }
                }
                setSpinnerListenerCreator {
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                            // The position indexes the same list the adapter was built from.
                            selectPayment(this@apply, payments[position])
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
                    }
                }
                // These callbacks are reassigned on each populate. error shows a dialog, success
                // stores and displays the time, and reset clears the stored time and disables
                // focus on the field.
                dateTimeDialogManager?.run {
                    // The date field view is found once per populate, the first time a result
                    // comes, and then reused.
                    val findDateTimeView = {
                        if (dateTimeView == null) {
                            val dateTimeView = this@apply.views.entries.firstOrNull {
                                it.key.modelName == TextDataModelName.PRE_ORDER_PREPARE_FOR
                                        || it.key.modelName == TextDataModelName.PRE_ORDER_DELIVER_TO
                            }?.value
                            this@PersonalInfoViewContent.dateTimeView = dateTimeView?.textView
                        }
                    }
                    error = { context.showDialog(it) { } }
                    success = { selectedCalendar ->
                        this@PersonalInfoViewContent.selectedCalendar = selectedCalendar
                        findDateTimeView()
                        dateTimeView?.setText(getTimeString(selectedCalendar!!))
                    }
                    reset = {
                        findDateTimeView()
                        this@PersonalInfoViewContent.selectedCalendar = null
                        dateTimeView?.disableFocus(true)
                    }
                }
            }

    /**
     * Records the payment, reports it to analytics and shows the change field only for cash.
     */
    internal fun selectPayment(view: TitleListView?, payment: Payment) {
        currentPaymentMethod = payment
        OrderEvents.chosenPayment(payment.name)

        // The change holder is looked up once per populate; the first call comes with a null view
        // when there is a single payment, so the holder is not found then and the change field
        // visibility is not updated from here.
        if (cashTextHolder == null) {
            cashTextHolder = view?.views?.entries?.firstOrNull { it.key.modelName == TextDataModelName.CHANGE }?.value
        }
        cashTextHolder?.setVisible(payment.isCash)
    }

    /**
     * Places a required pickup-point entry at the front of the additional group.
     */
    private fun initAdditionalPickupField(items: MutableList<PersonalInfoModel>?) {
        if (items == null) return
        val pickupPointData = TextData(TextDataModelName.PICKUP.toString(), true, PersonalFields.ADDITIONAL)
        TextDataModelMapper.map(pickupPointData)?.let { items.add(0, it) }
    }

    /**
     * Installs the loaded pickup points into the pickup spinner; this does nothing when no
     * ADDITIONAL group was rendered.
     */
    fun updateAddressesPickupView(addresses: List<PickupAddress>) {
        additionalTitleView?.setAdapterCreator { PickupAddressesAdapter(context, addresses) }
        additionalTitleView?.setSpinnerListenerCreator {
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {
                    currentPickupAddress = addresses[position]
                }

                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
        }
        additionalTitleView?.initSpinnerView(modelName = TextDataModelName.PICKUP)
    }

    /**
     * Returns the pickup field's input view, or null when none was built.
     */
    fun getPickupAddressProgress() = pickUpView

    /**
     * Saving on detach keeps typed entries even when no order was sent.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        saveAllUserData()
    }

    private fun getOrder(preOrderCalendar: Calendar?, currValues: Map<ITitleListModel, ITextViewInput>, currentPaymentMethod: Payment): JsonObject {
        return orderManager.getOrder(currValues, currentPickupAddress, currentPaymentMethod, preOrderCalendar)
    }

    /**
     * Receives the finished order, with the return URL data for online payment.
     */
    interface Listener {
        fun onSendOrderRequest(order: JsonObject)
        fun onSendWebOrder(order: JsonObject, urlBack: UrlBack)
    }
}

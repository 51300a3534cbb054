/*
 * Collects the customer's details for the current basket and sends the order, either as a cash
 * order or as a web order that continues to a payment screen. onCreate reads the pickup flag from
 * the start intent, fills the view from the basket and sends the view's listener callbacks to
 * sendOrderRequest or sendOrderWebRequest. Each request runs through norneNoController with an
 * ErrorLoadCallback, and a failed call offers a resend dialog that repeats the same request with
 * the same JSON. The web flow's final outcome arrives later through onActivityResult. In pickup
 * mode, onStart loads pickup addresses until a non-empty list has been shown.
 */
package com.norneno.presentation.feature.personalinfo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.norneno.R
import com.norneno.analytics.eventprovider.OrderEvents
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.payment.UrlBack
import com.norneno.data.ws.response.PickupAddressesResponse
import com.norneno.data.ws.response.SendOrderResponse
import com.norneno.data.ws.response.SendWebOrderResponse
import com.norneno.domain.Basket
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetPickupAddressesCommand
import com.norneno.domain.command.SendOrderCommand
import com.norneno.domain.command.SendWebOrderCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.extension.bind
import com.norneno.extension.showDialog
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.feature.personalinfo.dialog.ResendingDialog
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoView
import com.norneno.presentation.feature.webpayment.activity.WebPaymentActivity
import com.google.gson.JsonObject
import javax.inject.Inject

private const val EXTRA_PICKUP_MODE = "EXTRA_PICKUP_MODE"

/**
 * Public, unlike the other constants, so code outside this file can use it. onActivityResult reads
 * an Address from the "address_id" extra only when a result under this code comes back with
 * RESULT_OK.
 */
const val REQUEST_CODE_ADDRESS = 20

/**
 * The result from WebPaymentActivity comes back under this code, and onActivityResult turns it
 * into the success or failure dialog.
 */
private const val REQUEST_CODE_WEB_PAYMENT = 9865

class PersonalInfoActivity : NorneNoBaseActivity() {
    @Inject
    lateinit var basket: Basket

    /**
     * Read once in onCreate, defaulting to false when the extra is absent. It is passed to the
     * view and decides whether onStart loads pickup addresses.
     */
    private var isPickupModeActive = false

    private val personalInfoView: PersonalInfoView by bind(R.id.personal_info_view)

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.personal_info_activity)
        isPickupModeActive = intent.getBooleanExtra(EXTRA_PICKUP_MODE, false)
        personalInfoView.populate(basket, isPickupModeActive)
        personalInfoView.listener = (object : PersonalInfoView.Listener {
            override fun onBackClick() = finish()
            override fun onSendOrderRequest(order: JsonObject) = sendOrderRequest(order)
            override fun onSendWebOrderRequest(order: JsonObject, urlBack: UrlBack) = sendOrderWebRequest(order, urlBack)
        })
    }

    /**
     * A successful call only yields a transactionId that opens the payment screen. Whether the
     * order was paid is known only when that screen returns to onActivityResult.
     */
    private fun sendOrderWebRequest(jsonObject: JsonObject, urlBack: UrlBack) {
        OrderEvents.clickOrderingOnline()
        val command = SendWebOrderCommand(this, jsonObject)
        val callback = ErrorLoadCallback<SendWebOrderResponse>(this).apply {
            setProgress(personalInfoView)
            setOnError {
                OrderEvents.finishOrderFailure()
                showResendWebDialog(jsonObject, urlBack)
            }
            setOnSuccess { response ->
                showWebPaymentScreen(response.transactionId, urlBack)
            }
        }
        norneNoController.execute(command, callback)
    }

    private fun showResendWebDialog(jsonObject: JsonObject, urlBack: UrlBack) {
        ResendingDialog(this).apply {
            // The resend action calls the same send method again, so every further failure shows
            // another dialog. Nothing limits the number of retries.
            action = {
                OrderEvents.clickResend()
                sendOrderWebRequest(jsonObject, urlBack)
            }
        }.show()
    }

    private fun showWebPaymentScreen(transactionId: Int, urlBack: UrlBack) {
        WebPaymentActivity.startActivityForResult(this, transactionId, urlBack, REQUEST_CODE_WEB_PAYMENT)
    }

    /**
     * An address result with any code other than RESULT_OK falls through to super. An OK result
     * whose extra is missing or is not an Address is ignored. For the web payment code, RESULT_OK
     * shows the success dialog and 13 shows the failure dialog. Any other code, such as
     * RESULT_CANCELED, shows nothing and is not passed to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == REQUEST_CODE_ADDRESS && resultCode == Activity.RESULT_OK -> {
                val address = data?.getSerializableExtra("address_id") as? Address
                address?.let { personalInfoView.updateUserAddress(it) }
            }
            requestCode == REQUEST_CODE_WEB_PAYMENT -> when (resultCode) {
                Activity.RESULT_OK -> {
                    OrderEvents.finishOrderSuccess()
                    showSentSuccessDialog(true)
                }
                // payment failed
                13 -> {
                    OrderEvents.finishOrderFailure()
                    showSentFailDialog()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * This is the cash path. A transport error offers a resend with the same order object, while
     * an error flag in the response only shows the failure dialog.
     */
    private fun sendOrderRequest(order: JsonObject) {
        OrderEvents.clickOrderingCash()
        val command = SendOrderCommand(this, order)
        val callback = ErrorLoadCallback<SendOrderResponse>(this).apply {
            setProgress(personalInfoView)
            setOnError {
                OrderEvents.finishOrderFailure()
                showResendDialog(order)
            }
            setOnSuccess {
                // A successful network call can still carry an error flag in the response, and
                // that case counts and shows as a failure instead.
                if (it.isError) {
                    OrderEvents.finishOrderFailure()
                    showSentFailDialog()
                } else {
                    OrderEvents.finishOrderSuccess()
                    showSentSuccessDialog(false)
                }
            }
        }
        norneNoController.execute(command, callback)
    }

    private fun showResendDialog(order: JsonObject) {
        ResendingDialog(this).apply {
            action = {
                OrderEvents.clickResend()
                sendOrderRequest(order)
            }
        }.show()
    }

    /**
     * The basket is left untouched, so the user can change the details and send again.
     */
    private fun showSentFailDialog() {
        showDialog(R.string.personal_info_order_not_sent) {
            okButton {
                // nothing to do
            }
        }
    }

    /**
     * Only this dialog clears the basket, and only once OK is tapped, before the activity finishes
     * with OK. isWeb picks the text that warns about a delay for web orders instead of the plain
     * confirmation.
     */
    private fun showSentSuccessDialog(isWeb: Boolean) {
        showDialog(if (isWeb) R.string.personal_info_warning_web_delay else R.string.personal_info_order_sent) {
            okButton {
                basket.clear()
                finishWithOk()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The basket is checked on every onStart, including when the user returns from another
        // screen, so an emptied basket ends this screen as cancelled.
        if (basket.isEmpty()) {
            finishWithCancelled()
        }
        // arePickupAddressesLoaded is set only after a non-empty pickup list has been shown, so
        // later onStart calls, such as returning from another screen, do not reload it. After an
        // error it stays false, and the next onStart tries again.
        if (isPickupModeActive && !arePickupAddressesLoaded) {
            loadPickupAddresses()
        }
    }

    /**
     * Starts false for each new activity instance and is not saved in the instance state, so a
     * recreated activity loads the addresses again.
     */
    private var arePickupAddressesLoaded = false

    private fun loadPickupAddresses() {
        val command = GetPickupAddressesCommand(this)
        val callback = ErrorLoadCallback<PickupAddressesResponse>(this).apply {
            // Progress is shown only on the pickup address area, while the order requests use the
            // whole view.
            setProgress(personalInfoView.getPickupAddressProgress())
            setOnError {
                arePickupAddressesLoaded = false
            }
            setOnSuccess {
                val pickupAddresses = it.pickupAddresses!!
                // With no pickup points there is nothing to choose, so the dialog's OK finishes
                // the screen. The loaded flag stays false.
                if (pickupAddresses.isEmpty()) {
                    showDialog(R.string.personal_info_not_address) {
                        okButton {
                            finish()
                        }
                    }
                } else {
                    personalInfoView.updateAddresses(pickupAddresses)
                    arePickupAddressesLoaded = true
                }
            }
        }
        norneNoController.execute(command, callback)
    }

    companion object {
        /**
         * The caller chooses the request code. The pickup flag travels as an intent extra that
         * onCreate reads back.
         */
        fun startActivityForResult(activity: Activity, requestCode: Int, isPickupModeActive: Boolean) {
            val intent = Intent(activity, PersonalInfoActivity::class.java)
            intent.putExtra(EXTRA_PICKUP_MODE, isPickupModeActive)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}

/*
 * Hosts the personal-info screen: a toolbar, a progress view and a container holding one
 * PersonalInfoViewContent that is rebuilt on each populate call. Toolbar back clicks and the
 * content's order callbacks are forwarded to the single Listener, and progress calls go to the
 * child progress view. populate must run before updateUserAddress, updateAddresses or
 * getPickupAddressProgress, because contentView is lateinit and reading it earlier throws.
 */
package com.norneno.presentation.feature.personalinfo.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.norneno.R
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.payment.UrlBack
import com.norneno.domain.Basket
import com.norneno.extension.bind
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.base.view.ITextViewInput
import com.google.gson.JsonObject
import kotlin.jvm.JvmOverloads

class PersonalInfoView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 @AttrRes defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), IProgress {

    var listener: Listener? = null

    private lateinit var contentView: PersonalInfoViewContent

    /**
     * Both children are resolved through the bind delegate from their layout ids.
     */
    private val progressView: IProgress by bind(R.id.progress_view)
    private val content: LinearLayout by bind(R.id.personal_content)

    /**
     * Runs after the children are inflated, so the toolbar can be found here; the back click reads
     * listener at click time, so a listener set later still receives it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<Toolbar>(R.id.personal_toolbar).setNavigationOnClickListener { listener?.onBackClick() }
    }

    override fun showProgress() {
        progressView.showProgress()
    }

    override fun hideProgress() {
        progressView.hideProgress()
    }

    fun populate(basket: Basket, pickupModeActive: Boolean) {
        // Clearing first leaves only one content view when populate is called again, and the new
        // instance replaces the old contentView reference.
        content.removeAllViews()

        contentView = PersonalInfoViewContent(context).apply {
            listener = (object : PersonalInfoViewContent.Listener {
                override fun onSendOrderRequest(order: JsonObject) {
                    this@PersonalInfoView.listener?.onSendOrderRequest(order)
                }

                // The content's onSendWebOrder is passed on as onSendWebOrderRequest.
                override fun onSendWebOrder(order: JsonObject, urlBack: UrlBack) {
                    this@PersonalInfoView.listener?.onSendWebOrderRequest(order, urlBack)
                }
            })
        }
        content.addView(contentView)
        contentView.populate(basket, pickupModeActive)
    }

    fun updateUserAddress(address: Address) {
        contentView.updateAddress(address)
    }

    fun updateAddresses(addresses: MutableList<PickupAddress>) {
        contentView.updateAddressesPickupView(addresses)
    }

    fun getPickupAddressProgress(): ITextViewInput? {
        return contentView.getPickupAddressProgress()
    }

    /**
     * Receives navigation and order-sending events from this view; all three calls are skipped
     * while no listener is set.
     */
    interface Listener {

        fun onBackClick()

        fun onSendOrderRequest(order: JsonObject)

        fun onSendWebOrderRequest(order: JsonObject, urlBack: UrlBack)
    }

}

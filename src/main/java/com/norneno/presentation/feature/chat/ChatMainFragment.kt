/*
 * Shows a support chat in a WebView and opens it with a greeting that mentions the user's last
 * order. On each start, the fragment reuses a chat settings model built earlier if there is one.
 * Otherwise it requests order history limited to one order and builds the model from the regional
 * chat fields and that order. It then caches the model and starts the chat SDK. The views found in
 * onViewCreated must exist before onStart, because the load callback and the SDK's progress hooks
 * both drive the same progress view.
 */
package com.norneno.presentation.feature.chat

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import com.norneno.R
import com.norneno.data.dto.history.Order
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.OrderHistoryResponse
import com.norneno.domain.background.callback.BaseLoadCallback
import com.norneno.domain.command.GetOrderHistoryCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.utility.NorneNoDateFormat
import com.norneno.extension.accentColor
import com.norneno.extension.showDialog
import com.norneno.extension.toColorHex
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.base.view.IProgress
import com.fensanix.sdk.IProgressLoad
import com.fensanix.sdk.JivoSdk
import com.fensanix.sdk.JivoSettingsModel
import java.util.Locale

class ChatMainFragment : BaseMainFragment() {

    /**
     * Stays null until initChat succeeds once; after that, later onStart calls skip the history
     * request for as long as this fragment instance lives.
     */
    private var chatModel: JivoSettingsModel? = null
    private lateinit var jivoSdk: JivoSdk
    private lateinit var progressView: IProgress
    private lateinit var webView: WebView


    companion object {
        val TAG = "ChatMainFragment"

        fun newInstance(): ChatMainFragment {
            return ChatMainFragment()
        }
    }

    override fun injectDi(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.norneno_web_view)
        progressView = view.findViewById<View>(R.id.progress_view) as IProgress
    }

    override fun onStart() {
        super.onStart()

        // The local copy lets the mutable property be smart-cast to non-null.
        val chatModel = chatModel
        if (chatModel != null) {
            startChat(chatModel)
        } else {
            loadLastOrder()
        }
    }

    override fun getTitleResId(context: Context): Int = R.string.support_chat

    private fun loadLastOrder() {
        // COUNT_ORDERS is 1, so at most one order is fetched, and the first one in the response is
        // used.
        val command = GetOrderHistoryCommand(context, null, COUNT_ORDERS)
        val callback = BaseLoadCallback<OrderHistoryResponse>()
        callback.setProgress(progressView)
        callback.setOnError { throwable ->
            if (throwable is NoInternetException) {
                showDialog(R.string.error_loading) {
                    okButton {}
                }
            }
        }
        callback.setOnSuccess { response ->
            initChat(response.orders?.firstOrNull())
        }
        norneNoController.execute(command, callback)
    }

    private fun initChat(order: Order?) {
        val regionalSettings = SettingsPref.regionalSettings
        var chat = regionalSettings?.chat

        // Without chat settings in the regional settings there is nothing to connect to, so the
        // app is restarted and no model is built.
        if (chat == null) {
            restartApplication()
            return
        }

        var fields = chat.fields

        if (fields == null) {
            Toast.makeText(activity, getString(R.string.error_debug).format("Don't set fields in chat"), Toast.LENGTH_LONG).show()
            return
        }

        // Checking both keys here is what keeps the non-null assertions in createModel from
        // throwing.
        if (fields[SITE_ID_KEY] == null || fields[WIDGET_ID_KEY] == null) {
            Toast.makeText(activity, getString(R.string.error_debug).format("Don't set SITE_ID_KEY or WIDGET_ID_KEY"), Toast.LENGTH_LONG).show()
            return
        }

        val chatModel = createModel(fields, order)
        this.chatModel = chatModel
        startChat(chatModel)
    }

    private fun createModel(fields: Map<String, String>, order: Order?): JivoSettingsModel {
        val model = JivoSettingsModel()
        model.firstMessage = createFirstMessage(order)
        model.colorPrimary = context.accentColor.toColorHex()
        model.colorText = ContextCompat.getColor(context, R.color.white).toColorHex()
        model.siteId = fields[SITE_ID_KEY]!!
        model.widgetId = fields[WIDGET_ID_KEY]!!
        model.appLink = APP_LINK
        return model
    }

    /**
     * With an order, the date is formatted with the hour, minute, day and month-name pattern in
     * the default locale, and then inserted together with the order number into the
     * support_last_order text.
     */
    private fun createFirstMessage(order: Order?): String =
            if (order == null) {
                getString(R.string.support_not_last_order)
            } else {
                val locale = Locale.getDefault()
                val dateFormatter = NorneNoDateFormat(DATE_FORMAT_LAST_ORDER, locale)
                val formatDate = dateFormatter.format(order.date)
                getString(R.string.support_last_order).format(formatDate, order.number)
            }

    private fun startChat(chatModel: JivoSettingsModel) {
        // A new SDK instance is bound to the current WebView on every start, even when the cached
        // model is reused; its load progress is forwarded to the fragment's progress view.
        jivoSdk = JivoSdk(webView)
        jivoSdk.setProgressLoad(object : IProgressLoad {
            override fun show() {
                progressView.showProgress()
            }

            override fun hide() {
                progressView.hideProgress()
            }
        })
        jivoSdk.start(chatModel)
    }
}

/**
 * These keys must both be present in the regional chat fields map.
 */
private const val SITE_ID_KEY = "site_id"
private const val WIDGET_ID_KEY = "widget_id"
private const val APP_LINK = "NorneNo_Mobile_Android"

private const val DATE_FORMAT_LAST_ORDER = "HH:mm d MMMM"
/**
 * The size of the history request; only one order is needed for the greeting.
 */
private const val COUNT_ORDERS = 1

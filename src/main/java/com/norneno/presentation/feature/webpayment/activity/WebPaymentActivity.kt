/*
 * Opens the server's payment page for one transaction in a WebView and ends the screen when the
 * page reaches a return address from UrlBack. onCreate either loads the page built from the main
 * Retrofit base URL or restores the WebView's saved history after recreation. PaymentWebViewClient
 * checks navigations and page starts through checkUrlBack, which finishes with OK on the success
 * prefix and cancelled on the fail prefix. Back steps through the page history before leaving the
 * screen.
 */
package com.norneno.presentation.feature.webpayment.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.norneno.R
import com.norneno.data.dto.payment.UrlBack
import com.norneno.data.ws.network.NetworkUtility
import com.norneno.domain.di.component.AppComponent
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.visible
import com.norneno.presentation.base.activity.NorneNoBaseActivity

private const val EXTRA_TRANSACTION_ID = "EXTRA_TRANSACTION_ID"
private const val EXTRA_URL_BACK = "EXTRA_URL_BACK"

/**
 * Payment page of a web order. Ends with RESULT_OK when the page goes to the success address of
 * UrlBack, and with finishWithCancelled when it goes to the fail address.
 */
class WebPaymentActivity : NorneNoBaseActivity() {

    private val toolbar: Toolbar by bind(R.id.web_payment_toolbar)
    private val webView: WebView by bind(R.id.web_payment_web_view)
    private val progressView: View by bind(R.id.web_payment_progress)

    private lateinit var urlBack: UrlBack

    companion object {
        fun startActivityForResult(activity: Activity, transactionId: Int, urlBack: UrlBack, requestCode: Int) {
            val intent = Intent(activity, WebPaymentActivity::class.java)
                    .putExtra(EXTRA_TRANSACTION_ID, transactionId)
                    .putExtra(EXTRA_URL_BACK, urlBack)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without UrlBack no return address could be matched, so the screen closes as cancelled at
        // once.
        val urlBack = intent.getSerializableExtra(EXTRA_URL_BACK) as? UrlBack
        if (urlBack == null) {
            finishWithCancelled()
            return
        }
        this.urlBack = urlBack
        setContentView(R.layout.activity_web_payment)
        // Toolbar navigation calls finish() directly and so skips the page history that
        // onBackPressed walks.
        toolbar.setNavigationOnClickListener { finish() }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = PaymentWebViewClient()
        // A fresh start loads the page; after recreation the state saved in onSaveInstanceState is
        // restored instead of reloading. A missing id is read as 0.
        if (savedInstanceState == null) {
            webView.loadUrl(getPaymentUrl(intent.getIntExtra(EXTRA_TRANSACTION_ID, 0)))
        } else {
            webView.restoreState(savedInstanceState)
        }
    }

    /**
     * Retrofit base URLs end with a slash, so the path is appended directly: id 42 gives the base
     * followed by payment/?transaction_id=42.
     */
    private fun getPaymentUrl(transactionId: Int): String =
            "${NetworkUtility.getMainRetrofit(this).baseUrl()}payment/?transaction_id=$transactionId"

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        webView.saveState(outState)
    }

    /**
     * Returns true when the url is one of the return addresses and the screen is finished.
     */
    private fun checkUrlBack(url: String?): Boolean {
        // A null url never matches.
        url ?: return false
        return when {
            // Prefix matching also catches a return address with a query added; the isNotEmpty
            // checks are needed because every url starts with an empty string. Success is tested
            // first, so it wins if both prefixes match.
            urlBack.successUrl.isNotEmpty() && url.startsWith(urlBack.successUrl) -> {
                finishWithOk()
                true
            }
            urlBack.failUrl.isNotEmpty() && url.startsWith(urlBack.failUrl) -> {
                finishWithCancelled()
                true
            }
            else -> false
        }
    }

    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private inner class PaymentWebViewClient : WebViewClient() {
        @Suppress("OverridingDeprecatedMember")
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean =
                checkUrlBack(url) || super.shouldOverrideUrlLoading(view, url)

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            // Page starts are checked too, so a return address reached here also finishes the
            // screen; isFinishing keeps a second finish from running once the screen is ending,
            // and the spinner shows only for pages that stay.
            if (!isFinishing && !checkUrlBack(url)) {
                progressView.visible()
            }
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String?) {
            // Hidden at the end of every page, including ones whose start did not show it.
            progressView.gone()
            super.onPageFinished(view, url)
        }
    }
}

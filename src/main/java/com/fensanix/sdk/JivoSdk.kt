package com.fensanix.sdk

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Local asset folder used as the base URL for loaded HTML.
 */
private const val BASE_URL = "file:///android_asset/jivo/"

/**
 * The charset must match the "utf-8" encoding passed to loadDataWithBaseURL.
 */
private const val MIME_TYPE = "text/html; charset=utf-8"

/**
 * Name under which JivoInterface is exposed to page JavaScript.
 */
private const val JIVO_INTERFACE = "JivoInterface"

/**
 * Page event asking to open a link; its data is the URL.
 */
private const val EVENT_URL_CLICK = "url.click"

/**
 * Shows the chat page in the given WebView. The page is the bundled asset template filled from
 * JivoSettingsModel, so relative links in it resolve against BASE_URL. The page reaches the app
 * through JivoInterface, and its events come back here as JivoDelegate calls.
 */
class JivoSdk(private val webView: WebView) : JivoDelegate {

    /**
     * Optional. With none set, page loads show no indicator.
     */
    private var progressLoad: IProgressLoad? = null

    fun setProgressLoad(progressLoad: IProgressLoad) {
        this.progressLoad = progressLoad
    }

    /**
     * JavaScript and the bridge are what the chat page uses to talk to the app.
     */
    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    fun start(model: JivoSettingsModel) {
        val html = JivoSettingsUtil().setupSettings(webView.context, model)

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Added before the load, because a bridge added later reaches the page only after its next
        // load.
        webView.addJavascriptInterface(JivoInterface(this), JIVO_INTERFACE)
        // The indicator is shown from the start of the page load until the page has finished,
        // failed loads included.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressLoad?.show()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressLoad?.hide()
            }
        }
        webView.loadDataWithBaseURL(BASE_URL, html, MIME_TYPE, "utf-8", null)
    }

    /**
     * Called on the JavaScript bridge thread, so the work is posted to the WebView's thread. A
     * link from the page opens outside the chat, so the chat page stays loaded.
     */
    override fun onEvent(name: String, data: String) {
        // Other events and empty URLs are ignored.
        if (name == EVENT_URL_CLICK && data.isNotEmpty()) {
            // The bridge call does not run on the WebView's thread.
            webView.post {
                try {
                    // NEW_TASK is needed when the WebView's context is not an Activity.
                    webView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: ActivityNotFoundException) {
                    // With no app to open the link, the click only logs the error.
                    e.printStackTrace()
                }
            }
        }
    }
}

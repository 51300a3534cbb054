/*
 * Exposed to the chat page's JavaScript; send forwards name and data to the delegate when one is
 * set.
 */
package com.fensanix.sdk

import android.webkit.JavascriptInterface

class JivoInterface(private val delegate: JivoDelegate?) {

    @JavascriptInterface
    fun send(name: String, data: String) {
        delegate?.onEvent(name, data)
    }
}

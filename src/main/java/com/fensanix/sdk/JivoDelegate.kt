/*
 * Receives named events with string data sent from the chat page.
 */
package com.fensanix.sdk

interface JivoDelegate {

    fun onEvent(name: String, data: String)
}

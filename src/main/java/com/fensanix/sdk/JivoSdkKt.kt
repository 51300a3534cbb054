package com.fensanix.sdk

/**
 * Local asset folder used as the base URL for loaded HTML.
 */
private const val BASE_URL = "file:///android_asset/jivo/"

private const val MIME_TYPE = "text/html; charset=utf-8"

/**
 * Name under which JivoInterface is exposed to page JavaScript.
 */
private const val JIVO_INTERFACE = "JivoInterface"

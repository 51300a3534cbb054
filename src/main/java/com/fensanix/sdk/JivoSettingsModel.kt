/*
 * Chat settings that JivoSettingsUtil turns into the page HTML; every field defaults to empty.
 */
package com.fensanix.sdk

class JivoSettingsModel {
    var activateMessage: String = ""
    var inputPlaceHolder: String = ""
    var firstMessage: String = ""
    var colorPrimary: String = ""
    var colorText: String = ""
    var widgetId: String = ""
    var siteId: String = ""
    var appLink: String = ""
}

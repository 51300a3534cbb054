/*
 * Builds an HTML settings page by reading a template from the app's assets and swapping each
 * placeholder key for a value from a JivoSettingsModel. setupSettings drives the work:
 * loadSettings supplies the template, and eight chained replace calls fill it in. The three
 * message keys fall back to string resources through getValueOrDefault when the model leaves them
 * null or empty. If the asset cannot be opened, a resource message takes the template's place and
 * the replacements still run over it.
 */
package com.fensanix.sdk

import android.content.Context
import android.support.annotation.StringRes
import com.norneno.R
import java.io.IOException

internal const val FILE_NAME = "jivo/jivo_sdk_settings.html"

internal const val KEY_SITE_ID = "{SITE_ID}"
internal const val KEY_WIDGET_ID = "{WIDGET_ID}"
internal const val KEY_APP_LINK = "{APP_LINK}"
internal const val KEY_COLOR_PRIMARY = "{COLOR_PRIMARY}"
internal const val KEY_COLOR_TEXT = "{COLOR_TEXT}"
internal const val KEY_ACTIVATE_MESSAGE = "{ACTIVATE_MESSAGE}"
internal const val KEY_INPUT_PLACE_HOLDER = "{INPUT_PLACE_HOLDER}"
internal const val KEY_FIRST_MESSAGE = "{FIRST_MESSAGE}"

class JivoSettingsUtil {
    fun setupSettings(context: Context, model: JivoSettingsModel): String {
        // Each replace swaps every occurrence of a key, and the replacements run in this order, so
        // a model value containing a later key is replaced as well; for example, a siteId of
        // "{WIDGET_ID}" ends up as the widgetId.
        return loadSettings(context)
            .replace(KEY_SITE_ID, model.siteId)
            .replace(KEY_WIDGET_ID, model.widgetId)
            .replace(KEY_APP_LINK, model.appLink)
            .replace(KEY_COLOR_PRIMARY, model.colorPrimary)
            .replace(KEY_COLOR_TEXT, model.colorText)
            .replace(KEY_ACTIVATE_MESSAGE, getValueOrDefault(context, model.activateMessage, R.string.jivo_activate_message))
            .replace(KEY_INPUT_PLACE_HOLDER, getValueOrDefault(context, model.inputPlaceHolder, R.string.jivo_place_holder))
            .replace(KEY_FIRST_MESSAGE, getValueOrDefault(context, model.firstMessage, R.string.jivo_first_message))
    }

    private fun loadSettings(context: Context): String {
        return try {
            // use closes the stream whether the read succeeds or throws.
            context.assets.open(FILE_NAME).use { stream ->
                val size = stream.available()
                val buffer = ByteArray(size)
                stream.read(buffer)
                String(buffer, Charsets.UTF_8)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // The stack trace is printed, and the resource text is returned in place of the HTML.
            context.getString(R.string.jivo_dont_support)
        }
    }

    private fun getValueOrDefault(context: Context, value: String?, @StringRes defaultMessage: Int): String {
        // Both null and "" take the default, while a value of " " is kept as is.
        return if (value.isNullOrEmpty()) {
            context.getString(defaultMessage)
        } else {
            value
        }
    }
}

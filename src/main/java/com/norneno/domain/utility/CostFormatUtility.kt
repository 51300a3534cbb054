/*
 * Turns costs into display strings using the cost format and currency stored in LocationPref. A
 * single lazily created instance builds an integer and a two-decimal pattern from the stored
 * format. Calls to either getFormattingString rebuild them only while the format or currency is
 * still empty. resetFormat drops the instance, so the next access rereads the preferences.
 */
package com.norneno.domain.utility

import android.os.Build

import com.norneno.data.pref.LocationPref
import com.norneno.extension.isInteger

private const val KEY_COST = "p"

private const val KEY_CURRENCY = "c"

class CostFormatUtility private constructor() {

  companion object {
    private var currentInstance: CostFormatUtility? = null
    fun getInstance() = instance

    val instance: CostFormatUtility
      @JvmName("instanceValue") get() {
        if (currentInstance == null) {
          currentInstance = CostFormatUtility()
        }
        return currentInstance as CostFormatUtility
      }

    fun resetFormat() {
      currentInstance = null
    }
  }

  private var costFormat: String = ""
  private var currency: String = ""
  private lateinit var integerStringFormat: String
  private lateinit var doubleStringFormat: String

  init {
    initFormats()
  }

  private fun initFormats(checkExist: Boolean = false) {
    // The constructor passes checkExist false, so the lateinit patterns are always set before
    // first use.
    if (currency == "" || costFormat == "" || !checkExist) {
      currency = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        LocationPref.getCurrencyShortText()
      } else {
        LocationPref.getCurrencySymbol()
      }
      costFormat = LocationPref.getCostFormat()
      // For a stored format "p c" and currency "$", this gives "%d $", so 5 prints as "5 $".
      integerStringFormat = costFormat.replace(KEY_COST, "%d").replace(KEY_CURRENCY, currency)
      doubleStringFormat = costFormat.replace(KEY_COST, "%.2f").replace(KEY_CURRENCY, currency)
    }
  }

  /**
   * Values for which isInteger holds go through toInt and print with no decimals.
   */
  fun getNewFormatting(cost: Double) = if (cost.isInteger()) {
    getFormattingString(cost.toInt())
  } else {
    getFormattingString(cost)
  }

  fun getFormattingString(cost: Int): String {
    initFormats(true)
    return String.format(integerStringFormat, cost)
  }

  fun getFormattingString(cost: Double): String {
    initFormats(true)
    return String.format(doubleStringFormat, cost)
  }
}

package com.norneno.data.dto.history

import android.support.annotation.DrawableRes
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputViewType
import com.norneno.presentation.base.view.titlelist.ITitleListModel

/**
 * A read-only row of the order details: the text is shown as it is and nothing happens on a click.
 * backgroundColor colours the row (the order status); isHistory marks rows of the order history.
 */
class OrderTitleModel(override val modelName: TextDataModelName,
					  @DrawableRes override val icon: Int,
					  override val title: String,
					  val text: String,
					  val backgroundColor: Int = 0,
					  val isHistory: Boolean = false) : ITitleListModel {

	/**
	 * TEXT, since the row only shows its text.
	 */
	override val inputViewType: InputViewType
		get() = InputViewType.TEXT

	/**
	 * The row's message is its text.
	 */
	override val message: String?
		get() = text

	/**
	 * Returning false means a click changes nothing.
	 */
	override fun switchClick(): Boolean = false
}

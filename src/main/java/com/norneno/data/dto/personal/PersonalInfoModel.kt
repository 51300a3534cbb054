package com.norneno.data.dto.personal

import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.inputView.InputViewType
import com.norneno.presentation.base.view.titlelist.ITitleListModel

/**
 * A field of the order form made from a server field: what is typed into it and how, under which
 * group it is shown and whether it must be filled in.
 */
class PersonalInfoModel(override val modelName: TextDataModelName,
						override val inputViewType: InputViewType,
						override val icon: Int,
						override val title: String,
						val group: PersonalFields?,
						private val required: Boolean = false,
						override val inputTypeText: Int = android.text.InputType.TYPE_NULL,
						override val autoFillTypeText: String? = null,
						override val maxCount: Int = 0) : ITitleListModel {

	/**
	 * Only a field the server marked required must be filled in. The default is optional.
	 */
	override fun requiredModel(): Boolean = required
}

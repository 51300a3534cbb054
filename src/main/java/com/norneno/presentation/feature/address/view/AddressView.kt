/*
 * Builds one EditText per address field from server-described TextData, keeping each input keyed
 * by its model in the order the fields were added. A set Address is remembered, so calling
 * initFields after initAddress refills the new inputs from it. saveAddress rejects the form at the
 * first required field left blank. Otherwise it writes the name, a default type, the district and
 * the trimmed field texts into the remembered address, or into a new one. It hands the result back
 * through a callback instead of returning it.
 */
package com.norneno.presentation.feature.address.view

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.norneno.R
import com.norneno.data.dto.TextData
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.address.AddressType
import com.norneno.data.dto.personal.PersonalInfoModel
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.pref.LocationPref
import com.norneno.domain.managers.TextDataModelMapper
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.visible

/**
 * Form of one saved address: its name and the address fields the server asks for in the order
 * form.
 */
class AddressView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IAddressView {

    private val nameEditText: EditText by bind(R.id.address_details_name)
    private val fieldsView: LinearLayout by bind(R.id.address_details_fields)
    private val progressView: View by bind(R.id.address_details_progress)

    /**
     * Insertion order matches the on-screen order, so the first blank required field that gets
     * reported is the topmost one.
     */
    private val inputs = LinkedHashMap<PersonalInfoModel, EditText>()
    private var address: Address? = null

    override fun initFields(items: List<TextData>) {
        fieldsView.removeAllViews()
        inputs.clear()
        val inflater = LayoutInflater.from(context)
        // Items the mapper returns null for are skipped, as are the location-driven fields
        // rejected by isAddressField.
        items.mapNotNull { TextDataModelMapper.map(it) }
                .filter { isAddressField(it.modelName) }
                .forEach { model ->
                    val editText = inflater.inflate(R.layout.item_address_field, fieldsView, false) as EditText
                    editText.hint = model.title
                    // TYPE_NULL would give the field no keyboard input, so it is replaced by plain
                    // text input.
                    editText.inputType = if (model.inputTypeText == InputType.TYPE_NULL) InputType.TYPE_CLASS_TEXT else model.inputTypeText
                    // A count of zero or less means no length limit.
                    if (model.maxCount > 0) {
                        editText.filters = arrayOf(InputFilter.LengthFilter(model.maxCount))
                    }
                    fieldsView.addView(editText)
                    inputs[model] = editText
                }
        // Reapplies an address set before this call to the rebuilt inputs.
        address?.let { initAddress(it) }
    }

    /**
     * Pickers and the district come from the chosen location, not from this form.
     */
    private fun isAddressField(modelName: TextDataModelName) = when (modelName) {
        TextDataModelName.SELECT_ADDRESS, TextDataModelName.SELECT_LOCATION,
        TextDataModelName.ADDRESS_TYPE, TextDataModelName.ORDER_DISTRICT -> false
        else -> true
    }

    override fun initAddress(address: Address) {
        this.address = address
        nameEditText.setText(address.name)
        // Each input shows the address value for its model name. The name has its own field.
        inputs.forEach { (model, editText) -> editText.setText(address.getData(model.modelName)) }
    }

    override fun saveAddress(addressSuccess: (address: Address) -> Unit, addressFailure: (message: String) -> Unit) {
        // isNullOrBlank treats whitespace-only text as empty. For example, "  " in a required
        // field fails with that field's title in the message.
        val emptyRequired = inputs.entries.firstOrNull { it.key.requiredModel() && it.value.text.isNullOrBlank() }
        if (emptyRequired != null) {
            addressFailure(context.getString(R.string.address_required_field, emptyRequired.key.title))
            return
        }
        // Editing changes the very Address object given to initAddress. A new form creates a fresh
        // Address.
        val result = address ?: Address()
        result.name = nameEditText.text.toString().trim()
        // A type already set on an edited address is kept; only a missing type becomes HOME.
        if (result.type == null) {
            result.type = AddressType.HOME
        }
        // A new address belongs to the district chosen now.
        LocationPref.district?.let {
            // An edited address keeps its own district even when a different district is chosen
            // now.
            if (address == null) {
                result.districtId = it.id
                result.districtName = it.name
            }
        }
        // Texts are trimmed before they are stored.
        inputs.forEach { (model, editText) -> setData(result, model.modelName, editText.text.toString().trim()) }
        addressSuccess(result)
    }

    private fun setData(address: Address, modelName: TextDataModelName, text: String) {
        // Trimmed empty text is stored as null, so the property is cleared rather than set to an
        // empty string.
        val value = if (text.isEmpty()) null else text
        // Model names with no matching Address property fall through to the empty else branch and
        // are ignored.
        when (modelName) {
            TextDataModelName.ZIP_CODE -> address.zipCode = value
            TextDataModelName.STREET -> address.street = value
            TextDataModelName.HOME -> address.home = value
            TextDataModelName.HOUSING -> address.housing = value
            TextDataModelName.ENTRANCE -> address.entrance = value
            TextDataModelName.ENTRANCE_CODE -> address.entranceCode = value
            TextDataModelName.FLOOR -> address.floor = value
            TextDataModelName.APARTMENT -> address.apartment = value
            else -> {
            }
        }
    }

    /**
     * This view is the progress for PostAddressCommand in AddressDetailsActivity.
     */
    override fun showProgress() {
        progressView.visible()
    }

    override fun hideProgress() {
        progressView.gone()
    }
}

/*
 * Screen that fills an IAddressView with the address-group fields from the regional settings and,
 * when the start intent carries one, with a saved address. The save button asks the view to check
 * and build the Address. A failure message is shown in a dialog. A built address is sent with
 * PostAddressCommand while the view shows progress. The activity finishes with that same address
 * in the result intent, but only when the response has no error flag.
 */
package com.norneno.presentation.feature.address.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import com.norneno.R
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.address.Address
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.SendAddressResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.PostAddressCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.extension.bind
import com.norneno.extension.showDialog
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.feature.address.view.IAddressView

/**
 * Key for the address handed in at start and also for the saved address returned in the result
 * intent.
 */
private const val EXTRA_ADDRESS = "EXTRA_ADDRESS"

/**
 * Adds a new address or edits a saved one; finishes with RESULT_OK once the server saved it.
 */
class AddressDetailsActivity : NorneNoBaseActivity() {

    private val toolbar: Toolbar by bind(R.id.address_details_toolbar)
    private val addressView: IAddressView by bind(R.id.address_view)
    private val saveView: View by bind(R.id.address_details_save)

    companion object {
        // A null address opens an empty form for a new address. onCreate reads the extra back with
        // getSerializableExtra and a safe cast.
        fun startActivityForResult(activity: Activity, address: Address?, requestCode: Int) {
            val intent = Intent(activity, AddressDetailsActivity::class.java).putExtra(EXTRA_ADDRESS, address)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_details)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Only fields of the ADDRESS group reach the form. Without regional settings the form gets
        // an empty field list.
        val fields = SettingsPref.regionalSettings?.fields?.filter { it.group == PersonalFields.ADDRESS } ?: emptyList()
        addressView.initFields(fields)
        (intent.getSerializableExtra(EXTRA_ADDRESS) as? Address)?.let { addressView.initAddress(it) }

        saveView.setOnClickListener {
            // The first callback receives the built address and posts it. The second receives a
            // message, which is shown in a dialog whose OK button does nothing more.
            addressView.saveAddress({ address -> postAddress(address) }, { message ->
                showDialog(message) {
                    okButton { }
                }
            })
        }
    }

    private fun postAddress(address: Address) {
        // The address view serves as the progress indicator for this request.
        norneNoController.execute(PostAddressCommand(this, address), ErrorLoadCallback<SendAddressResponse>(this).apply {
            progress = addressView
            onSuccess = { response ->
                if (!response.isError) {
                    finishWithResult(Intent().putExtra(EXTRA_ADDRESS, address))
                }
            }
        })
    }
}

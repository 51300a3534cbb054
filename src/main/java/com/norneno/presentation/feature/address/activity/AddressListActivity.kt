/*
 * Lists the client's saved addresses and reloads them from the server each time the screen starts.
 * The activity reads rows by position from the same list object it passed to AddressListAdapter. A
 * tap finishes with the chosen address as the result. Edit and add open AddressDetailsActivity for
 * a result. Delete asks for confirmation, runs DeleteAddressCommand and then reloads. The activity
 * is the progress indicator for both requests.
 */
package com.norneno.presentation.feature.address.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import com.norneno.R
import com.norneno.data.dto.address.Address
import com.norneno.data.ws.response.AddressesResponse
import com.norneno.data.ws.response.SendAddressResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.DeleteAddressCommand
import com.norneno.domain.command.GetAddressesCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.setVisible
import com.norneno.extension.showDialog
import com.norneno.extension.visible
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.base.dialog.cancelButton
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.feature.address.adapter.AddressListAdapter
import javax.inject.Inject

/**
 * Despite the key name, selectAddress stores the whole Address object under it, not only its id.
 */
private const val EXTRA_ADDRESS_ID = "address_id"
/**
 * Shared by edit and add. The list shows their changes because onStart reloads it when this screen
 * comes back.
 */
private const val REQUEST_CODE_ADDRESS_DETAILS = 21

/**
 * Saved addresses of the client. A tap returns the address under "address_id"; edit and add open
 * AddressDetailsActivity.
 */
class AddressListActivity : NorneNoBaseActivity(), IProgress {

    /**
     * One injected command is reused for every reload, while DeleteAddressCommand is built anew
     * for each delete.
     */
    @Inject
    lateinit var getAddressesCommand: GetAddressesCommand

    private val toolbar: Toolbar by bind(R.id.address_list_toolbar)
    private val addressList: RecyclerView by bind(R.id.address_list)
    private val emptyView: View by bind(R.id.address_list_empty)
    private val progressView: View by bind(R.id.address_list_progress)
    private val addView: View by bind(R.id.address_list_add)

    private val addresses = ArrayList<Address>()
    private val adapter = AddressListAdapter(addresses)

    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // getOrNull drops a position that no longer exists in the list, for example a tap on a row
        // that a reload just removed.
        adapter.selectListener = { position -> addresses.getOrNull(position)?.let { selectAddress(it) } }
        adapter.editListener = { position ->
            addresses.getOrNull(position)?.let {
                AddressDetailsActivity.startActivityForResult(this, it, REQUEST_CODE_ADDRESS_DETAILS)
            }
        }
        // Deletion is never started directly from the row; confirmDelete asks first.
        adapter.deleteListener = { position -> addresses.getOrNull(position)?.let { confirmDelete(it) } }
        addressList.layoutManager = LinearLayoutManager(this)
        addressList.adapter = adapter

        addView.setOnClickListener {
            AddressDetailsActivity.startActivityForResult(this, null, REQUEST_CODE_ADDRESS_DETAILS)
        }
    }

    override fun onStart() {
        super.onStart()
        // Reloaded on every start, so an address added or edited on the details screen shows up.
        loadAddresses()
    }

    private fun loadAddresses() {
        norneNoController.execute(getAddressesCommand, ErrorLoadCallback<AddressesResponse>(this).apply {
            progress = this@AddressListActivity
            // The empty view is updated even after an error response, based on whatever the list
            // holds at that moment.
            onSuccess = { response ->
                if (!response.isError) {
                    adapter.clear()
                    // A null address list counts as empty, so the list ends up cleared and the
                    // empty view shows.
                    adapter.addAll(response.addresses ?: emptyList())
                }
                emptyView.setVisible(addresses.isEmpty())
            }
        })
    }

    private fun selectAddress(address: Address) {
        finishWithResult(Intent().putExtra(EXTRA_ADDRESS_ID, address))
    }

    private fun confirmDelete(address: Address) {
        // deleteAddress runs only from OK. Cancel starts nothing.
        showDialog(getString(R.string.address_delete_confirm)) {
            okButton { deleteAddress(address) }
            cancelButton { }
        }
    }

    private fun deleteAddress(address: Address) {
        // The command gets only the address id; the Address object itself is not sent.
        norneNoController.execute(DeleteAddressCommand(this, address.id), ErrorLoadCallback<SendAddressResponse>(this).apply {
            progress = this@AddressListActivity
            onSuccess = { response ->
                if (!response.isError) {
                    // A deleted address leaves the screen only after a fresh load from the server.
                    // On an error response the list stays as it was.
                    loadAddresses()
                }
            }
        })
    }

    /**
     * Covers both the load and the delete requests, since each one sets this activity as its
     * progress.
     */
    override fun showProgress() {
        progressView.visible()
    }

    override fun hideProgress() {
        progressView.gone()
    }
}

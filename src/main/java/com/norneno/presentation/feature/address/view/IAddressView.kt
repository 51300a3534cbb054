/*
 * View contract for an address screen: show progress, fill fields, show an address, and return the
 * saved address or an error message through callbacks.
 */
package com.norneno.presentation.feature.address.view

import com.norneno.data.dto.TextData
import com.norneno.data.dto.address.Address
import com.norneno.presentation.base.view.IProgress

interface IAddressView : IProgress {
    fun initFields(items: List<TextData>)

    fun initAddress(address: Address)

    fun saveAddress(addressSuccess: (address: Address) -> Unit, addressFailure: (message: String) -> Unit)
}

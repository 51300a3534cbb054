/*
 * Decides from regional settings and the district's working hours whether ordering is possible and
 * whether it must be a pre-order. isOpen asks DeliveryManager about the current moment on every
 * read, so two getters read in turn may see different times.
 */
package com.norneno.domain.managers

import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.settings.isAlways
import com.norneno.data.dto.settings.isEnable
import com.norneno.data.dto.settings.isOnlyWork

class PreOrderManager(
        val deliveryManager: DeliveryManager,
        val regionalSettings: RegionalSettings?) {

    private val isOpen
        get() = !deliveryManager.checkInNotWork()

    private val preOrderSettings
        get() = regionalSettings?.preOrderSettings

    val isWorking: Boolean
        get() {
            if(regionalSettings?.info?.isBlockApp == true)
            {
                return false
            }
            else if (isOpen || isEnable(preOrderSettings) && !isOnlyWork(preOrderSettings)) {
                return true
            }
            return false
        }

    val isPreOrderRequired: Boolean
        get() = isOpen && isEnable(preOrderSettings) && isAlways(preOrderSettings) ||
                !isOpen && isEnable(preOrderSettings) && !isOnlyWork(preOrderSettings)
}

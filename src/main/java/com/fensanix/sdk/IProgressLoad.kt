/*
 * Loading indicator that JivoSdk shows at page start and hides at finish.
 */
package com.fensanix.sdk

interface IProgressLoad {

    fun show()

    fun hide()
}

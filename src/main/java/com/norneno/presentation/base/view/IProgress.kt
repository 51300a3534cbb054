/*
 * Contract for views that show and hide a progress indicator.
 */
package com.norneno.presentation.base.view

interface IProgress {
    fun showProgress()

    fun hideProgress()
}

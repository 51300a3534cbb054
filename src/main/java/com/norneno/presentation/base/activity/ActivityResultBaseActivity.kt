/*
 * Lets subclasses start an activity with result callbacks instead of overriding onActivityResult.
 * Only one request is remembered at a time. A second call replaces the code and both callbacks, so
 * a result for the earlier code is then ignored.
 */
package com.norneno.presentation.base.activity

import android.app.Activity
import android.content.Intent

abstract class ActivityResultBaseActivity : NorneNoBaseActivity() {

    private var requestCode: Int = 0
    private var success: ((Intent?) -> Unit)? = null
    private var canceled: (() -> Unit)? = null

    fun startActivityWithResult(intent: Intent,
                                requestCode: Int,
                                success: ((Intent?) -> Unit)? = null,
                                canceled: (() -> Unit)? = null) {
        this.requestCode = requestCode
        this.success = success
        this.canceled = canceled
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (this.requestCode == requestCode) {
            when (resultCode) {
                Activity.RESULT_OK -> success?.invoke(data)
                // Other result codes, such as the 13 set by finishWithCancelled, invoke neither
                // callback.
                Activity.RESULT_CANCELED -> canceled?.invoke()
            }
        }
    }
}

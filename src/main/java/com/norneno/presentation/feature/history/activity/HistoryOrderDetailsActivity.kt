/*
 * Opens the details of one history order, started from either a fragment or an activity so the
 * result goes back to whichever one started it. The order id travels as a string extra and is
 * passed to HistoryOrderDetailsFragment. This activity only hosts that fragment and sets no result
 * itself.
 */
package com.norneno.presentation.feature.history.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import com.norneno.R
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.feature.history.fragment.HistoryOrderDetailsFragment

private const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"

/**
 * Hosts HistoryOrderDetailsFragment for one order of the history; the fragment sets the result.
 */
class HistoryOrderDetailsActivity : NorneNoBaseActivity() {

    companion object {
        /**
         * Started through the fragment, so Android delivers the result to that fragment's
         * onActivityResult rather than only to its activity.
         */
        fun startActivityForResult(fragment: Fragment, orderId: String?, requestCode: Int) {
            fragment.startActivityForResult(createIntent(fragment.requireContext(), orderId), requestCode)
        }

        fun startActivityForResult(activity: Activity, orderId: String?, requestCode: Int) {
            activity.startActivityForResult(createIntent(activity, orderId), requestCode)
        }

        /**
         * A null id is stored as a null extra, and onCreate reads it back as missing.
         */
        private fun createIntent(context: Context, orderId: String?) =
                Intent(context, HistoryOrderDetailsActivity::class.java).putExtra(EXTRA_ORDER_ID, orderId)
    }

    /**
     * Injection happens through the app component, like the other screens built on
     * NorneNoBaseActivity.
     */
    override fun injectDI(appComponent: AppComponent) = appComponent.inject(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_details)
        // An unknown id makes the fragment close this screen.
        val orderId = intent.getStringExtra(EXTRA_ORDER_ID) ?: ""
        // The fragment is added under its TAG, and it receives the id through newInstance.
        addFragment(HistoryOrderDetailsFragment.TAG) { HistoryOrderDetailsFragment.newInstance(orderId) }
    }
}

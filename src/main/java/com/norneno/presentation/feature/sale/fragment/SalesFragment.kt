/*
 * Shows the sales list, either reusing the sales kept from an earlier successful load or fetching
 * them through GetSalesCommand run by norneNoController. The load callback drives the progress
 * view and shows the list before the request. It switches to the empty view when the result is
 * empty or the failure is NoInternetException. Views are looked up in onViewCreated, before
 * onStart needs them.
 */
package com.norneno.presentation.feature.sale.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norneno.R
import com.norneno.data.dto.Sale
import com.norneno.data.ws.response.SalesResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetSalesCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.extension.gone
import com.norneno.extension.isNullOrEmpty
import com.norneno.extension.visible
import com.norneno.presentation.base.adapter.NorneNoLinearLayoutManager
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.feature.sale.adapter.SalesAdapter
import com.norneno.uikit.recyclerlist.NorneNoRecyclerView

class SalesFragment : BaseMainFragment() {

    private lateinit var salesRecyclerView: NorneNoRecyclerView
    private lateinit var emptyView: View
    private lateinit var progressView: IProgress

    /**
     * Stays null until the first successful load, then keeps the last list for as long as the
     * fragment instance lives.
     */
    private var sales: ArrayList<Sale>? = null

    companion object {
        val TAG = "SalesFragment"
        fun newInstance(): SalesFragment = SalesFragment()
    }

    override fun injectDi(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_sales, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        salesRecyclerView = view.findViewById(R.id.sales_recyclerView)
        salesRecyclerView.layoutManager = NorneNoLinearLayoutManager(context)
        emptyView = view.findViewById(R.id.empty_view_sales)
        progressView = view.findViewById<View>(R.id.progress_view) as IProgress
    }

    override fun onStart() {
        super.onStart()
        // A cached non-empty list is shown without a request; null or an empty earlier result
        // triggers a new load on every start.
        if (sales.isNullOrEmpty()) loadSales() else showSales(sales!!)
    }

    override fun getTitleResId(context: Context): Int {
        return R.string.title_sales
    }

    private fun loadSales() {
        val command = GetSalesCommand(context)
        val callback = ErrorLoadCallback<SalesResponse>(activityNotNull)
        callback.setProgress(progressView)
        // Before the request the list is made visible and the empty view hidden, so an earlier
        // empty state does not linger during a reload.
        callback.setOnPreExecute {
            salesRecyclerView.visible()
            emptyView.gone()
        }
        // Only a missing connection switches to the empty view; other errors leave the list as set
        // before the request.
        callback.setOnError { throwable ->
            if (throwable is NoInternetException) {
                showEmptyTextView()
            }
        }
        callback.setOnSuccess { answer -> processSales(answer) }
        norneNoController.execute(command, callback)
    }

    private fun processSales(answer: SalesResponse) {
        // The response list becomes the cache read by onStart and must not be null, since it is
        // dereferenced with !!.
        sales = answer.sales
        if (sales!!.isEmpty()) {
            showEmptyTextView()
        } else {
            showSales(sales!!)
        }
    }

    private fun showSales(sales: ArrayList<Sale>) {
        // A new adapter replaces any previous one each time the list is shown.
        salesRecyclerView.adapter = SalesAdapter(sales)
    }

    /**
     * The same empty view covers both "no sales" and "no internet".
     */
    private fun showEmptyTextView() {
        salesRecyclerView.gone()
        emptyView.visible()
    }

}

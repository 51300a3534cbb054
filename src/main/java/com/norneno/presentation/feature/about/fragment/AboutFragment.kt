/*
 * Loads the about data through the controller and hands it to the inflated root view, which must
 * implement AboutView. The response is kept in a field, so a later onStart shows it again without
 * a new request. After the view is filled in, the map is set up on a delayed post to a handler.
 * onDestroyView cancels that post, destroys the view, removes it as a lifecycle observer and drops
 * it, in that order.
 */
package com.norneno.presentation.feature.about.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norneno.R
import com.norneno.data.dto.PickupAddress
import com.norneno.data.dto.about.About
import com.norneno.data.pref.LocationPref
import com.norneno.data.ws.response.AboutResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetAboutCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.managers.CrashlyticsManager
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.feature.about.view.AboutView

import javax.inject.Inject

private const val DELAY_MAP_LOAD = 300L // ms

class AboutFragment : BaseMainFragment() {

    private var aboutView: AboutView? = null
    /**
     * Non-null once a load has succeeded; from then on onStart shows this instead of loading.
     */
    private var aboutResponse: AboutResponse? = null

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment.
     */
    private val mapInitHandler = Handler()

    /**
     * Kept only so that onDestroyView can remove the pending map setup.
     */
    private var mapRunnable: Runnable? = null

    @Inject
    lateinit var getAboutCommand: GetAboutCommand

    override fun injectDi(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout's root must implement AboutView, or this cast throws.
        aboutView = view as AboutView
        aboutView?.let { lifecycle.addObserver(it) }
    }

    override fun onStart() {
        super.onStart()

        // For example, the first start sends the request; coming back from the background shows
        // the cached response with no request.
        if (aboutResponse == null) {
            loadAbout()
        } else {
            showAbout(aboutResponse?.about)
        }
    }

    private fun loadAbout() {
        // The view serves as the progress indicator; on success the response is cached before it
        // is shown.
        val callback = ErrorLoadCallback<AboutResponse>(activityNotNull)
        callback.setProgress(aboutView)
        callback.setOnSuccess {
            aboutResponse = it
            showAbout(it.about)
        }

        norneNoController.execute(getAboutCommand, callback)
    }

    private fun showAbout(about: About?) {
        if (about == null) {
            // A missing about is logged rather than thrown, and the view stays unfilled.
            CrashlyticsManager.logThrowable(IllegalArgumentException("About is null"))
        } else {
            aboutView?.populate(about, LocationPref.district?.phone)

            initMap(about.pickupAddresses)
        }
    }

    private fun initMap(pickupAddresses: List<PickupAddress>?) {
        // Reads aboutView when it runs, so once onDestroyView has cleared the field the post does
        // nothing.
        mapRunnable = Runnable { aboutView?.initMap(pickupAddresses) }

        mapInitHandler.postDelayed(mapRunnable!!, DELAY_MAP_LOAD)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancelled before the view is destroyed, so a late map setup cannot run on it.
        mapRunnable?.let { mapInitHandler.removeCallbacks(it) }

        aboutView?.destroy()
        aboutView?.let { lifecycle.removeObserver(it) }
        aboutView = null
    }

    override fun getTitleResId(context: Context): Int = R.string.title_about

    companion object {
        val TAG = "AboutFragment"

        fun newInstance(): AboutFragment = AboutFragment()
    }
}

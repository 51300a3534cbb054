package com.norneno.presentation.base.fragment

import android.content.Context
import android.support.annotation.StringRes
import com.norneno.presentation.feature.main.NavigationListener

/**
 * Base of the screens shown inside the main activity: the host activity is the navigation
 * listener, and each screen gives the toolbar title through getTitleResId.
 */
abstract class BaseMainFragment : BaseFragment() {

    /**
     * Taken from the host on attach and dropped on detach, so it is null while the fragment is not
     * attached to an activity that implements NavigationListener.
     */
    var navigationListener: NavigationListener? = null

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that is no NavigationListener gives null rather than a cast failure.
        navigationListener = context as? NavigationListener
    }

    override fun onDetach() {
        // Cleared on detach, so the fragment holds no reference to the activity it left.
        navigationListener = null
        super.onDetach()
    }

    /**
     * Title of the screen that the host shows in its toolbar.
     */
    @StringRes
    abstract fun getTitleResId(context: Context): Int
}

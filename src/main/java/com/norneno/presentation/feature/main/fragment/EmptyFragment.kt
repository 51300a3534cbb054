/*
 * Fallback section that MainActivity creates for menu types with no fragment of their own; it
 * shows the title_empty string, and its TAG pairs with it in getFragmentTag.
 */
package com.norneno.presentation.feature.main.fragment

import android.content.Context

import com.norneno.R
import com.norneno.domain.di.component.AppComponent
import com.norneno.presentation.base.fragment.BaseMainFragment

class EmptyFragment : BaseMainFragment() {

    override fun getTitleResId(context: Context): Int {
        return R.string.title_empty
    }

    override fun injectDi(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    companion object {
        val TAG = "EmptyFragment"

        fun newInstance(): EmptyFragment {
            return EmptyFragment()
        }
    }
}

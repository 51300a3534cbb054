package com.norneno.extension

import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.widget.Toast

/**
 * Does nothing when the fragment is not attached. The application context is used, so the toast
 * outlives an activity that finishes right after showing it.
 */
fun showToast(fragment: Fragment, @StringRes resId: Int, duration: Int) {
	val activity = fragment.activity ?: return
	// Toast.show needs a Looper thread, so call this on the main thread.
	Toast.makeText(activity.applicationContext, resId, duration).show()
}

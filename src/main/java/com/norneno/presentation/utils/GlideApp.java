package com.norneno.presentation.utils;

import android.support.annotation.NonNull;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * The application's entry point into Glide: it hands out GlideRequests, whose requests carry the
 * generated options.
 *
 * <p>Written in the form of Glide's generated code for NorneNoAppGlideModule.
 */
public final class GlideApp {
	/**
	 * Only static methods are used; the private constructor keeps the class from being
	 * instantiated.
	 */
	private GlideApp() {
	}

	/**
	 * @see Glide#with(View)
	 */
	@NonNull
	public static GlideRequests with(@NonNull View view) {
		// The cast holds only if Glide returns a GlideRequests; otherwise it throws
		// ClassCastException.
		return (GlideRequests) Glide.with(view);
	}
}

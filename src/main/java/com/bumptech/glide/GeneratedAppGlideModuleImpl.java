package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.norneno.presentation.utils.NorneNoAppGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * Found by Glide by name at start-up; it delegates to the app's NorneNoAppGlideModule and makes
 * Glide build GlideRequests.
 *
 * <p>Written in the form of Glide's generated code (no annotation processing runs here).
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
	private final NorneNoAppGlideModule appGlideModule;

	/**
	 * Glide creates this class by name through its no-argument constructor, so the constructor
	 * must stay and take no arguments.
	 */
	GeneratedAppGlideModuleImpl() {
		appGlideModule = new NorneNoAppGlideModule();
		// The message is built only when the "Glide" tag is enabled at DEBUG level.
		if (Log.isLoggable("Glide", Log.DEBUG)) {
			Log.d("Glide", "Discovered AppGlideModule from annotation: com.norneno.presentation.utils.NorneNoAppGlideModule");
		}
	}

	@Override
	public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
		// All options come from NorneNoAppGlideModule; change them there, not here.
		appGlideModule.applyOptions(context, builder);
	}

	@Override
	public void registerComponents(@NonNull Context context, @NonNull Glide glide,
			@NonNull Registry registry) {
		appGlideModule.registerComponents(context, glide, registry);
	}

	@Override
	public boolean isManifestParsingEnabled() {
		return appGlideModule.isManifestParsingEnabled();
	}

	/**
	 * An empty set keeps every library module Glide finds.
	 */
	@Override
	@NonNull
	public Set<Class<?>> getExcludedModuleClasses() {
		return Collections.emptySet();
	}

	@Override
	@NonNull
	GeneratedRequestManagerFactory getRequestManagerFactory() {
		// Without this factory Glide would build plain RequestManagers instead of GlideRequests.
		return new GeneratedRequestManagerFactory();
	}
}

/*
 * Request builder for the app's Glide requests that adds option methods returning GlideRequest, so
 * loading and options chain without casts. sizeMultiplier and transforms swap the stored options
 * for a GlideOptions: if the mutable options already are one, the change is called on them;
 * otherwise a new GlideOptions first copies the current options with apply and then takes the
 * change. apply and load only narrow the return type of the RequestBuilder methods.
 */
package com.norneno.presentation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;

import java.io.File;

/**
 * RequestBuilder that also offers the request options, so a request is configured in one chain.
 *
 * <p>Written in the form of Glide's generated code for NorneNoAppGlideModule.
 */
@SuppressWarnings({
		"unused",
		"deprecation"
})
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
	// Takes over the other builder's settings under a new transcode class; getDownloadOnlyRequest
	// uses it.
	GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
		super(transcodeClass, other);
	}

	GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
			@NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
		super(glide, requestManager, transcodeClass, context);
	}

	@Override
	@CheckResult
	@NonNull
	protected GlideRequest<File> getDownloadOnlyRequest() {
		// Download-only requests produce File results with DOWNLOAD_ONLY_OPTIONS applied, and as
		// GlideRequest they keep the methods below.
		return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
	}

	/**
	 * @see GlideOptions#sizeMultiplier(float)
	 */
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
		if (getMutableOptions() instanceof GlideOptions) {
			this.requestOptions = ((GlideOptions) getMutableOptions()).sizeMultiplier(value);
		} else {
			// Copying the current options before the change keeps earlier settings when switching
			// to GlideOptions.
			this.requestOptions = new GlideOptions().apply(this.requestOptions).sizeMultiplier(value);
		}
		return this;
	}

	/**
	 * @see GlideOptions#transforms(Transformation[])
	 */
	@NonNull
	@CheckResult
	@SafeVarargs
	@SuppressWarnings("varargs")
	public final GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
		if (getMutableOptions() instanceof GlideOptions) {
			this.requestOptions = ((GlideOptions) getMutableOptions()).transforms(transformations);
		} else {
			this.requestOptions = new GlideOptions().apply(this.requestOptions).transforms(transformations);
		}
		return this;
	}

	@Override
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> apply(@NonNull com.bumptech.glide.request.RequestOptions options) {
		return (GlideRequest<TranscodeType>) super.apply(options);
	}

	@Override
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> load(@Nullable String string) {
		return (GlideRequest<TranscodeType>) super.load(string);
	}
}

package com.norneno.presentation.utils;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions whose option methods return GlideOptions, so they chain with the generated
 * request types.
 *
 * <p>Written in the form of Glide's generated code for NorneNoAppGlideModule.
 */
@SuppressWarnings("deprecation")
public final class GlideOptions extends RequestOptions implements Cloneable {

	/**
	 * Returns GlideOptions rather than RequestOptions so further option calls still chain; 0.5
	 * loads at half the target size.
	 */
	@Override
	@NonNull
	@CheckResult
	public final GlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
		return (GlideOptions) super.sizeMultiplier(value);
	}

	@Override
	@NonNull
	@CheckResult
	@SafeVarargs
	@SuppressWarnings("varargs")
	public final GlideOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
		return (GlideOptions) super.transforms(transformations);
	}

	@Override
	@NonNull
	@CheckResult
	public final GlideOptions apply(@NonNull RequestOptions options) {
		// Merges the given options into these; the cast only narrows the return type.
		return (GlideOptions) super.apply(options);
	}
}

/*
 * This RequestManager narrows Glide's request API so every request builder it returns is typed as
 * GlideRequest. The as method builds each GlideRequest directly. The superclass methods for
 * bitmaps, GIFs, drawables, loads and downloads obtain their builders by calling as, so the casts
 * in the overrides below hold. Default options are always stored as GlideOptions, so the
 * options-typed subclass stays in use however they were supplied.
 */
package com.norneno.presentation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {

	public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
		super(glide, lifecycle, treeNode, context);
	}

	@CheckResult
	@NonNull
	@Override
	public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
		// This is the one place where builders are created. Because the superclass routes
		// asBitmap, asDrawable, load and download through as, all their results are GlideRequest
		// instances.
		return new GlideRequest<>(glide, this, resourceClass, context);
	}

	@NonNull
	@Override
	public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
		// The superclass returns the manager itself, so this cast only restores the GlideRequests
		// type for chained calls.
		return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
	}

	@NonNull
	@Override
	public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
		return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Bitmap> asBitmap() {
		// Glide applies bitmap decoding to the builder made by as, so the cast to GlideRequest
		// succeeds.
		return (GlideRequest<Bitmap>) super.asBitmap();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<GifDrawable> asGif() {
		return (GlideRequest<GifDrawable>) super.asGif();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Drawable> asDrawable() {
		return (GlideRequest<Drawable>) super.asDrawable();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
		return (GlideRequest<Drawable>) super.load(bitmap);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
		return (GlideRequest<Drawable>) super.load(drawable);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Drawable> load(@Nullable String string) {
		// Each load overload calls asDrawable and then load, so it returns a Drawable request. To
		// get a Bitmap, call asBitmap first and then load on that builder.
		return (GlideRequest<Drawable>) super.load(string);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Drawable> load(@Nullable Uri uri) {
		return (GlideRequest<Drawable>) super.load(uri);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Drawable> load(@Nullable File file) {
		return (GlideRequest<Drawable>) super.load(file);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer integer) {
		return (GlideRequest<Drawable>) super.load(integer);
	}

	@CheckResult
	@Override
	@Deprecated
	public GlideRequest<Drawable> load(@Nullable URL url) {
		return (GlideRequest<Drawable>) super.load(url);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Drawable> load(@Nullable byte[] model) {
		return (GlideRequest<Drawable>) super.load(model);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<Drawable> load(@Nullable Object model) {
		return (GlideRequest<Drawable>) super.load(model);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<File> downloadOnly() {
		// Returns a File request that fetches the source into Glide's disk cache instead of
		// decoding an image. download(model) is this request with the model already loaded.
		return (GlideRequest<File>) super.downloadOnly();
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<File> download(@Nullable Object model) {
		return (GlideRequest<File>) super.download(model);
	}

	@CheckResult
	@NonNull
	@Override
	public GlideRequest<File> asFile() {
		return (GlideRequest<File>) super.asFile();
	}

	@Override
	protected void setRequestOptions(@NonNull RequestOptions toSet) {
		// A GlideOptions instance is stored unchanged. Any other RequestOptions is applied onto a
		// fresh GlideOptions, so its settings carry over and the stored value keeps the subclass
		// type.
		if (toSet instanceof GlideOptions) {
			super.setRequestOptions(toSet);
		} else {
			super.setRequestOptions(new GlideOptions().apply(toSet));
		}
	}
}

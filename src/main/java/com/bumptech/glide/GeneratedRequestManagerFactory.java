package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.norneno.presentation.utils.GlideRequests;

/**
 * Makes Glide hand out GlideRequests in place of plain RequestManagers.
 *
 * <p>Written in the form of Glide's generated code (no annotation processing runs here).
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
	@Override
	@NonNull
	public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
			@NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
		// Every RequestManager Glide builds comes from here, so each one is a GlideRequests and
		// can be cast to it.
		return new GlideRequests(glide, lifecycle, treeNode, context);
	}
}

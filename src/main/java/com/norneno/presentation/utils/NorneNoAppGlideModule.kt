package com.norneno.presentation.utils

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * The application's Glide module; it gives the app the GlideApp / GlideRequests API.
 */
@GlideModule
class NorneNoAppGlideModule : AppGlideModule()

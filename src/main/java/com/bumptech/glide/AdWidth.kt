package com.bumptech.glide

import android.content.Context
import expo.modules.smsdk.config.AdConfig

/**
 * The width in pixels that an Expo ad view asks the bridge for (used by `SMAdView`):
 * ads fill the screen's width; null when the context has no display metrics.
 */
fun resolveAdWidth(config: AdConfig, context: Context): Int? =
    context.resources?.displayMetrics?.widthPixels?.takeIf { it > 0 }

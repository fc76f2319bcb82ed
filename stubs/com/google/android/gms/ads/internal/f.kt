package com.google.android.gms.ads.internal

import com.google.android.gms.internal.ads.zzfox

/**
 * Stand-in for a Mobile Ads SDK internal holder (the SDK's internals are not served; ad services
 * are not rebuilt): [h] is the recorder that its request steps report their latency to.
 */
class f(@JvmField val h: zzfox)

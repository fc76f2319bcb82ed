package com.quatador.mobile.ads.sponsoredmoments.manager

import android.content.Context

/**
 * The ads SDK's location helper: `androidx.savedstate.f` kind 17 takes
 * the location service from its [context].
 */
class LocationHelper(val context: Context)

package com.google.android.gms.ads.internal.client

import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.localnews.LocalNewsHelper

/** The news SDK's app id for its API calls, in the package that the shrinker gave it (read by the location repository). */
object u2 {
    @JvmStatic
    fun n(@Suppress("UNUSED_PARAMETER") params: YConfigParameters): String = LocalNewsHelper.APP_ID
}

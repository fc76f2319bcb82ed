package com.google.android.gms.measurement.internal

import com.datadog.android.okhttp.internal.utils.a
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdServiceError

/**
 * The callback that an ads service loader hands its result to (its callers: the GAM
 * loader calls it, the fetcher's `GamFetchCallback` is one; the shrinker kept it in this package
 * beside the other kinds of its dispatch class, and `kind` is that number).
 */
abstract class AdsServiceCallback(val kind: Int) {
    /** The loaded ad, as the loader's payload type. */
    abstract fun onLoadSuccess(result: a)

    abstract fun onLoadFailed(code: AdServiceError, errorMessage: String?)
}

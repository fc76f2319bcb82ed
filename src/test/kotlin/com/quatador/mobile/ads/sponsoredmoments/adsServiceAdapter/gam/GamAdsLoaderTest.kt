/*
 * Builds a GAM ad loader from the shared SponsoredMomentsComponents for one 300x250 banner and
 * requests its payload. The main looper is idled so that the answer reaches the callback, and the
 * test expects exactly one failure callback.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.datadog.android.okhttp.internal.utils.a
import com.google.android.gms.ads.AdSize
import com.google.android.gms.measurement.internal.AdsServiceCallback
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdServiceError
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The GAM loader's ad request and the answer its callback gets. */
@RunWith(ProgramTestRunner::class)
class GamAdsLoaderTest {
    @Test
    fun aPlainBannerRequestIsSentAndItsAnswerReachesTheCallback() {
        // The tracker and the GAM and prebid helpers all come from the one shared components
        // instance.
        val components = SponsoredMomentsComponents.instance
        val failures = ArrayList<String?>()
        val callback = object : AdsServiceCallback(0) {
            override fun onLoadSuccess(result: a) {}
            // Only failure messages are recorded, so the count below is the number of failure
            // callbacks.
            override fun onLoadFailed(code: AdServiceError, errorMessage: String?) { failures.add(errorMessage) }
        }
        val builder = AdsLoaderBuilder(
            ApplicationProvider.getApplicationContext<Application>(), "/1/app/banner", callback,
            components.analyticsTracker, components.gamUtils, components.prebidUtils
        )
        builder.adSizes = arrayListOf(AdSize(300, 250))
        // build creates the loader and getPayload sends the request; the answer comes back through
        // the callback.
        builder.build().getPayload()
        // The callback arrives through the main looper, so it is idled before the failures are
        // counted.
        shadowOf(Looper.getMainLooper()).idle()
        // There is no ad server here: the banner's request is answered with no fill.
        assertEquals(1, failures.size)
    }
}

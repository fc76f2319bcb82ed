/*
 * Exercises SponsoredMomentsAdContainer in a bare Robolectric activity, with placements that set
 * disableFetch and GamAd objects built from two nulls. One test passes an inflated display card to
 * loadAdForContainer, first unforced and then forced, and expects the given view back each time.
 * The other sets a GAM native ad as the current ad and reads the resulting layout type.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui

import android.app.Activity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.quatador.mobile.ads.sponsoredmoments.config.PlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMAd
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMNativeAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A sponsored ad container re-rendering its GAM display ad, and the layout of its native ad. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class SponsoredMomentsAdContainerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun aForcedReloadReplacesAGamDisplayAdThatHoldsItsWebView() {
        val container = SponsoredMomentsAdContainer(activity)
        // setupPlacement must return true here, because the loads that follow need a set-up
        // placement.
        assertTrue(container.setupPlacement(PlacementConfig().apply { adUnitString = "/1/app/main"; disableFetch = true }))
        val frame = FrameLayout(activity)
        val card = LayoutInflater.from(activity).inflate(R.layout.display_ad_card_v1, frame, false)
        // The third argument is false, and this first load returns the same card it was given.
        assertSame(card, container.loadAdForContainer(frame, SMGAMAd(GamAd(null, null)), false, card))
        val next = LayoutInflater.from(activity).inflate(R.layout.display_ad_card_v1, frame, false)
        // A forced reload given a freshly inflated card must hand back that new card, not the
        // earlier one.
        assertSame(next, container.loadAdForContainer(frame, SMGAMAd(GamAd(null, null)), true, next))
    }

    @Test
    fun aNativeAdIsLaidOutAsALargeCard() {
        val container = SponsoredMomentsAdContainer(activity)
        container.setupPlacement(PlacementConfig().apply { adUnitString = "/1/app/main"; disableFetch = true })
        container.currentSMAd = SMGAMNativeAd(GamAd(null, null))
        // The layout type is read after currentSMAd is set, and for a SMGAMNativeAd it must be
        // LARGE_CARD.
        assertEquals(SMAdPlacement.AdLayoutType.LARGE_CARD, container.adLayoutType)
    }
}

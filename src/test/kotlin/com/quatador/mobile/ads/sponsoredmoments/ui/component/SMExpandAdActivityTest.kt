/*
 * Checks, under Robolectric, how the expanded-ad screen finds its ad and lays it out. Each test
 * puts an ad into SMAdRegistry under a uuid, and can add a placement config under the same uuid.
 * It then launches the activity with that uuid as the SMAD_UUID extra and inspects the activity's
 * placement and views. The registry is reached through a shared INSTANCE, so its two maps are
 * emptied after every test.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.deals.AdDealSet
import com.quatador.mobile.ads.sponsoredmoments.deals.SMAdDeal
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// No program code starts the expanded-ad screen or writes SMAdRegistry, what it reads its ad from:
// these tests fill the registry themselves, for the screen's own rules.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SMExpandAdActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Runs after every test. Entries left in the shared registry would otherwise be found by a
     * later test that launches the same uuid.
     */
    @After
    fun clearRegistry() {
        SMAdRegistry.INSTANCE.ads.clear()
        SMAdRegistry.INSTANCE.configs.clear()
    }

    /**
     * Takes the activity through create, start and resume, and returns the live instance for
     * assertions.
     */
    private fun launch(uuid: String) = Robolectric.buildActivity(
        SMExpandAdActivity::class.java,
        Intent(app, SMExpandAdActivity::class.java).putExtra("SMAD_UUID", uuid),
    ).setup().get()

    @Test
    fun theRegisteredAdIsShownExpandedOnceWithItsHeaderAndFooter() {
        val ad = SMAd().apply { headline = "Headline"; sponsor = "Acme" }
        SMAdRegistry.INSTANCE.ads["uuid-1"] = ad
        // The assertions below read this config back through placementConfig and expect the header
        // shown and the footer hidden.
        SMAdRegistry.INSTANCE.configs["uuid-1"] =
            SMAdPlacementConfig.Builder().apply { isVisible = true; allowCollapse = false }.build()

        val activity = launch("uuid-1")
        assertSame(ad, activity.placement.ad)
        assertTrue(activity.placement.isExpanded)
        assertEquals(true, activity.placementConfig.showHeader)
        assertEquals(false, activity.placementConfig.showFooter)
        // The ad view's parent must be the first child of the content frame, so the placement's
        // container is what the activity set as its content.
        assertSame(activity.placement.adView!!.parent, activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))

        // The uuid was taken out: a second launch with it finds no ad.
        assertNull(launch("uuid-1").placement)
    }

    @Test
    fun aTappedLargeCardShowsItsDealAndCountdownInPlaceOfItsCallToAction() {
        val now = System.currentTimeMillis()
        val ad = CollectionAd().apply {
            // isClicked2 marks the card as tapped, the state in which the deal and countdown are
            // expected in place of the call to action.
            headline = "Headline"; sponsor = "Acme"; isClicked2 = true; countdownPrefix = "Ends in"
            deal = AdDealSet().apply {
                // A percent-off deal whose window began a minute ago and ends in an hour, so it is
                // current now. Its value "20" is expected to render as "20% OFF".
                dealList.add(SMAdDeal(SMAdDeal.SMAdDealType.AD_DEAL_PERCENT_OFF, "20", now - 60_000, now + 3_600_000))
            }
            // The countdown ends two hours ahead. The text assertion only checks the "Ends in "
            // prefix, since the remaining time depends on the clock.
            dealTimestamp = now + 7_200_000
        }
        SMAdRegistry.INSTANCE.ads["uuid-2"] = ad

        // No config is registered for uuid-2, so the card is laid out with whatever defaults the
        // screen applies.
        val card = launch("uuid-2").placement.adView!!
        assertEquals("20% OFF", card.findViewById<TextView>(R.id.tv_large_card_deal_textview).text.toString())
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.large_card_countdown_container).visibility)
        assertTrue(card.findViewById<TextView>(R.id.tv_large_card_countdown_textview).text.startsWith("Ends in "))
        assertEquals(View.GONE, card.findViewById<View>(R.id.tv_large_card_ad_cta).visibility)
    }
}

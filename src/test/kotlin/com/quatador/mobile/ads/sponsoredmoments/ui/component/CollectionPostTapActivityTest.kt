/*
 * Follows a collection ad from its bound card into CollectionPostTapActivity. The card is bound to
 * a six-item CollectionAd and its portrait container is clicked. The intent that click started is
 * then replayed through Robolectric to build the activity. After the main looper is idled, the
 * test checks the sponsor text, the grid's item count, that some items were recorded as visible,
 * and that the impression flag is set.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.ads.sponsoredmoments.LayoutIds
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionData
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.quatador.mobile.ads.sponsoredmoments.ui.bindStoriesView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CollectionPostTapActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun dropTheHandedOnCollection() {
        com.google.android.gms.ads.internal.client.p.c = null
    }

    @Test
    fun tappingACollectionCardListsItsItemsAndCountsThoseInView() {
        val ad = CollectionAd().apply {
            isCollectionsAd = true
            sponsor = "Acme"
            // Six carousel assets that carry only titles; the grid adapter's count must match
            // these six.
            carouselAssets = (1..6).map { CollectionAd.CarouselAsset(null, "Item $it", null) }
        }
        // Inflated with no parent, so the layout's own root becomes the card.
        val card = LayoutInflater.from(app).inflate(LayoutIds.large_card_collections, null)
        CollectionData.bindStoriesView(card, ad, SMAdPlacement(app))
        card.findViewById<View>(SponsoredMomentsId.portrait_collection_container).performClick()

        // nextStartedActivity takes from the shadow application the intent that the click started.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(CollectionPostTapActivity::class.java, intent).setup().get()
        // The visible-item and impression checks below need the posted main-thread work to have
        // run first.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Acme", activity.findViewById<TextView>(SponsoredMomentsId.tv_collections_sponsor).text.toString())
        assertEquals(6, activity.findViewById<GridView>(SponsoredMomentsId.gv_collection_posttap).adapter.count)
        assertTrue(ad.visibleItems.isNotEmpty())
        assertTrue(ad.isImpressionFired)
    }
}

package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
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

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SMExpandAdActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun clearRegistry() {
        SMAdRegistry.INSTANCE.ads.clear()
        SMAdRegistry.INSTANCE.configs.clear()
    }

    private fun launch(uuid: String) = Robolectric.buildActivity(
        SMExpandAdActivity::class.java,
        Intent(app, SMExpandAdActivity::class.java).putExtra("SMAD_UUID", uuid),
    ).setup().get()

    @Test
    fun theRegisteredAdIsShownExpandedOnceWithItsHeaderAndFooter() {
        val ad = SMAd().apply { headline = "Headline"; sponsor = "Acme" }
        SMAdRegistry.INSTANCE.ads["uuid-1"] = ad
        SMAdRegistry.INSTANCE.configs["uuid-1"] =
            SMAdPlacementConfig.Builder().apply { isVisible = true; allowCollapse = false }.build()

        val activity = launch("uuid-1")
        assertSame(ad, activity.placement.ad)
        assertTrue(activity.placement.isExpanded)
        assertEquals(true, activity.placementConfig.showHeader)
        assertEquals(false, activity.placementConfig.showFooter)
        assertSame(activity.placement.adView!!.parent, activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))

        // The uuid was taken out: a second launch with it finds no ad.
        assertNull(launch("uuid-1").placement)
    }
}

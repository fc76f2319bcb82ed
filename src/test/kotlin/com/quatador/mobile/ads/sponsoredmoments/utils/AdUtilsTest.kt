/*
 * Checks isDarkMode. An AdFetchConfig with consentState false gives false even while AppCompat's
 * default night mode is YES. A default config, or a null one, follows that default night mode.
 */
package com.quatador.mobile.ads.sponsoredmoments.utils

import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchConfig
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The dark-mode flag that a fetch reports with its ad (GamFetchCallback's analytics data).
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class AdUtilsTest {
    /**
     * The default night mode is process-wide, so it is reset to follow-system after each test to
     * keep it from leaking into others.
     */
    @After
    fun resetNightMode() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    @Test
    fun theFetchsOverrideWinsElseTheAppsNightMode() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        assertTrue(isDarkMode(context, AdFetchConfig()))
        // consentState false overrides the MODE_NIGHT_YES set just above.
        assertFalse(isDarkMode(context, AdFetchConfig().apply { consentState = false }))
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        assertFalse(isDarkMode(context, null))
    }
}

/*
 * Tests YoutubePlayerActivity against a fake YouTube package installed under a given version name.
 * One test checks that launching with a video URL hands it to a VIEW intent carrying the referer
 * header, and that the activity then finishes. The other finds the lowest compatible version. The
 * @After method removes the package, so an install never carries over into another test.
 */
package com.yahoo.mobile.client.share.yahoosearchlibraryinternalplugin.activity

import android.app.Application
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.provider.Browser
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class YoutubePlayerActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun removeYoutubeApp() {
        // Runs after each test, so every test starts with no YouTube package installed.
        shadowOf(app.packageManager).removePackage("com.google.android.youtube")
    }

    @Test
    fun aVideoLinkThatCanNotPlayInTheAppOpensInTheBrowserWithItsReferer() {
        installYoutube("5.0.1")
        val url = "https://www.youtube.com/watch?v=abc123&t=10"
        // createIntent takes the video URL and the referer, and setup drives the activity through
        // its full start-up.
        val intent = YoutubePlayerActivity.createIntent(app, url, "https://search.example/?p=cats")
        val activity = Robolectric.buildActivity(YoutubePlayerActivity::class.java, intent).setup().get()

        // The started intent is a VIEW of the same Uri, with the referer under "Referer" in the
        // browser headers bundle.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse(url), opened.data)
        assertEquals("https://search.example/?p=cats", opened.getBundleExtra(Browser.EXTRA_HEADERS)!!.getString("Referer"))
        // The activity finishes itself once it has handed the link on.
        assertTrue(activity.isFinishing)
        // The in-app player is off in this build, so even a YouTube app new enough does not play it.
        assertFalse(YoutubePlayerActivity.canPlayInApp(app, url))
    }

    @Test
    fun onlyAYoutubeAppFromVersion4_2_16IsCompatible() {
        // With no package installed, the check is false; 4.2.15 is still false and 4.2.16 is true,
        // so the boundary includes 4.2.16.
        assertFalse(YoutubePlayerActivity.isYoutubeAppCompatible(app))
        installYoutube("4.2.15")
        assertFalse(YoutubePlayerActivity.isYoutubeAppCompatible(app))
        installYoutube("4.2.16")
        assertTrue(YoutubePlayerActivity.isYoutubeAppCompatible(app))
    }

    private fun installYoutube(version: String) {
        // Installing again under the same package name replaces the earlier version, which the
        // compatibility test relies on.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.google.android.youtube"
            versionName = version
            applicationInfo = ApplicationInfo().apply { packageName = "com.google.android.youtube" }
        })
    }
}

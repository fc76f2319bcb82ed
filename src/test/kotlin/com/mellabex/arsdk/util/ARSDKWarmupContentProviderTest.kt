/*
 * Checks ARSDKWarmupContentProvider in two cases. When it is set up under the authority given in
 * the test, it records AppContainer.startupTimeMs. When it is attached with the library's own
 * authority, it throws IllegalStateException.
 */
package com.mellabex.arsdk.util

import android.app.Application
import android.content.pm.ProviderInfo
import androidx.test.core.app.ApplicationProvider
import ar.sdk.app.AppContainer
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ARSDKWarmupContentProviderTest {

    @After
    fun forgetStartupTime() {
        // startupTimeMs is a global, so it is reset after each test to keep an earlier test's
        // value from satisfying the assertNotNull below.
        AppContainer.startupTimeMs = null
    }

    @Test
    fun providerOfTheManifestMeasuresTheStartAndRefusesTheLibraryAuthority() {
        // The manifest's authority carries the app's id, so the provider starts and measures the start.
        Robolectric.setupContentProvider(ARSDKWarmupContentProvider::class.java,
            "com.yahoo.mobile.client.android.yahoo.ARSDKInitProvider")
        assertNotNull(AppContainer.startupTimeMs)

        // A bare ProviderInfo with only the authority set is enough to reach the check that throws
        // in attachInfo.
        val libraryAuthority = ProviderInfo().apply { authority = "com.mellabex.arsdk.ARSDKInitProvider" }
        assertThrows(IllegalStateException::class.java) {
            ARSDKWarmupContentProvider().attachInfo(ApplicationProvider.getApplicationContext(), libraryAuthority)
        }
    }
}

/*
 * Checks that OMSDKInitializer.parseWhitelist, given a whitelist written as a plain JSON array of
 * two domain strings, returns an empty list instead of those domains.
 */
package com.dratemex.mobile.client.android.unifiedplayer

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OMSDKInitializerTest {
    @Test
    fun aWhitelistConfiguredAsAPlainListGivesAnEmptyList() {
        assertEquals(emptyList<String>(), OMSDKInitializer.parseWhitelist("[\"moatads.com\", \"doubleverify.com\"]"))
    }
}

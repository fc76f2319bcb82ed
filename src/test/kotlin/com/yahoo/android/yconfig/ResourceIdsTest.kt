package com.yahoo.android.yconfig

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The config SDK reads its settings by the numbers in ResourceIds: each names its own string. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    @Test
    fun numberedIdsReadTheConfigSettings() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("com.yahoo.android.yconfig", context.getString(ResourceIds.YCONFIG_SDK_NAME))
        assertEquals("PRODUCTION", context.getString(ResourceIds.TRAFFIC_SPLITTER_ENV))
        // The endpoint: the run's setting once the replacement servers run, else the string.
        assertEquals(
            System.getProperty("servers.remoteconfig.url") ?: context.getString(ResourceIds.TRAFFIC_SPLITTER_URL_STAGING),
            Environment.STAGING.getUrl(false, context)
        )
    }
}

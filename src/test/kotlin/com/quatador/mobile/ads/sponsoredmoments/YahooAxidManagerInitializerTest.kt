/*
 * Checks that YahooAxidManagerInitializer does no setup when it has been turned off before create
 * runs. The shared INSTANCE is captured when the test object is built and restored afterwards.
 */
package com.quatador.mobile.ads.sponsoredmoments

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

/** The App Startup initializer of the ad identity (the start runs it: StartJobsTest). */
@RunWith(ProgramTestRunner::class)
class YahooAxidManagerInitializerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Captured before the test runs so that restoreTheInstance can put back whatever value the
     * test left in the shared field.
     */
    private val startInstance = YahooAxidManagerInitializer.INSTANCE

    @After
    fun restoreTheInstance() {
        YahooAxidManagerInitializer.INSTANCE = startInstance
    }

    @Test
    fun remoteConfigCanTurnTheStartupSetUpOff() {
        val initializer = YahooAxidManagerInitializer()
        // The switch is set before create is called; the test checks that create then leaves
        // initialized false.
        initializer.setYamInitializerEnabled(app, false)
        initializer.create(app)
        assertFalse(initializer.initialized.get())
    }
}

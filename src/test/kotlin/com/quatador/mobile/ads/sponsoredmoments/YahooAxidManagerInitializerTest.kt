package com.quatador.mobile.ads.sponsoredmoments

import android.app.Application
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The program's start as Android runs it: the manifest's App Startup provider sets up WorkManager and the ad identity. */
@RunWith(RobolectricTestRunner::class)
class YahooAxidManagerInitializerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val startInstance = YahooAxidManagerInitializer.INSTANCE

    @After
    fun restoreTheInstance() {
        YahooAxidManagerInitializer.INSTANCE = startInstance
        androidx.work.impl.WorkManagerImpl.setDelegate(null)
    }

    @Test
    fun appStartupSetsUpTheAdIdentityForEveryRequestKind() {
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        WorkManager.getInstance(app)
        val initializer = YahooAxidManagerInitializer.INSTANCE!!
        assertTrue(initializer.initialized.get())
        assertTrue(initializer.pendingByRequestType.keys.containsAll(AdRequestUtilsInternal.AdRequestUtilsType.entries))
    }

    @Test
    fun remoteConfigCanTurnTheStartupSetUpOff() {
        val initializer = YahooAxidManagerInitializer()
        initializer.setYamInitializerEnabled(app, false)
        initializer.create(app)
        assertFalse(initializer.initialized.get())
    }
}

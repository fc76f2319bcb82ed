package com.quatador.mobile.ads.sponsoredmoments

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.ads.sponsoredmoments.config.AdConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The ads SDK's remote config is read at setup and again whenever the app's remote config updates. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdConfigLoaderUpdateTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val loader = AdConfigLoader()

    @After
    fun dropTheLoadersListener() {
        SMAdManager.getInstance().config = null
        ConfigManagerImpl.peekListeners(loader.yconfig as ConfigManagerImpl)
            .removeAll { it is YConfigStartupListener && it.manager === loader }
    }

    @Test
    fun anUpdatedRemoteConfigIsLoadedAgain() {
        // The loader reads the SDK's domain of the remote config once the manager has a config.
        SMAdManager.getInstance().config = AdConfig()
        var loads = 0
        loader.initAdConfig(app, object : ConfigListenerTarget {
            override fun onDomainConfigLoaded() {
                loads++
            }
        })
        assertEquals(1, loads)

        ConfigManagerImpl.notifyConfigListeners(loader.yconfig as ConfigManagerImpl)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2, loads)
    }
}

package com.yahoo.ynews.nativeremoteconfig

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class RemoteConfigModuleTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(ReactApplicationContext(app)).single() as ModuleRegistry

    @Test
    fun theFirstFetchSettlesWaitersAndUpdatesReachJavaScriptWhileObserved() {
        val events = ArrayList<String>()
        registry.eventListener = ModuleRegistry.EventListener { _, name, _ -> events.add(name) }
        val waiting = registry.callAsyncFunction("RemoteConfig", "awaitFirstFetchSettled")
        registry.startObserving("RemoteConfig", "configRefreshed")
        // What the config SDK calls on its listener (ConfigListener, registered by the start).
        ConfigListener().onUpdated()
        assertEquals(true, waiting.value)
        assertEquals(listOf("configRefreshed"), events)
        registry.stopObserving("RemoteConfig", "configRefreshed")
        ConfigListener().onUpdated()
        assertEquals(1, events.size)
    }

    @Test
    fun withoutAConfigForceRefreshResolvesFalse() {
        RemoteConfigState.config = null
        val refresh = registry.callAsyncFunction("RemoteConfig", "forceRefresh")
        assertTrue(refresh.wasSettled)
        assertFalse(refresh.value as Boolean)
        assertNull(registry.callAsyncFunction("RemoteConfig", "getLatestResolvedBundle").value)
    }
}

package com.yahoo.ynews.nativeremoteconfig

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.google.android.material.shape.l
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.android.yconfig.internal.NetworkRequestType
import com.yahoo.android.yconfig.internal.transport.ConfigTransportFactory
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import com.yahoo.ynews.nativeapplifecycle.DeferredStartup
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File
import java.net.CookieManager
import java.net.HttpCookie
import java.util.Hashtable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(ProgramTestRunner::class)
class RemoteConfigModuleTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(ReactApplicationContext(app)).single() as ModuleRegistry
    private val config = File(LocalServers.dataDir, "remoteconfig/config.json")

    @After
    fun tearDown() {
        config.delete()
    }

    /** The config server's data: one experiment, with the variant that the user is in. */
    private fun serverGives(assigned: String) =
        config.apply { parentFile.mkdirs() }.writeText(
            """{"feature": {"com.yahoo.mobile.client.android.yahoo": {"stories": 10}},
                "experiments": {"top_stories_layout": {"id": 41, "assigned": "$assigned", "variants":
                  {"list": {}, "cards": {"com.yahoo.mobile.client.android.yahoo": {"stories": 6}}}}}}"""
        )

    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(25)
        }
        return false
    }

    private fun bundle() = registry.callAsyncFunction("RemoteConfig", "getLatestResolvedBundle").value

    /**
     * The remote-config load of the start, in a process of its own: the start's deferred work is
     * done, the config SDK's instance that an earlier test of this JVM may have made is dropped,
     * and the package's start hook runs the load as MainApplication.onCreate runs it.
     */
    private fun startTheRemoteConfig() {
        val deferred = CountDownLatch(1)
        DeferredStartup.runDeferred("test") { deferred.countDown() }
        assertTrue(deferred.await(10, TimeUnit.SECONDS))
        ConfigManagerImpl.resetSingleton(app)
        RemoteConfigState.config = null
        RemoteConfigState.cachedResult = null
        RemoteConfigPackage().createApplicationLifecycleListeners(app).single().onCreate(app)
    }

    @Test
    fun theServersConfigComesBackInTheBundleAndTheRefreshEventWhileObserved() {
        serverGives("cards")
        startTheRemoteConfig()
        // The start's first fetch, from the server.
        val first = registry.callAsyncFunction("RemoteConfig", "awaitFirstFetchSettled")
        assertTrue(waitFor { first.wasSettled })
        assertEquals(true, first.value)
        val events = ArrayList<String>()
        registry.eventListener = ModuleRegistry.EventListener { _, name, _ -> events.add(name) }
        registry.startObserving("RemoteConfig", "configRefreshed")
        // A refresh asked for while an earlier fetch still runs ends at once with false: ask again
        // until one starts.
        var refresh = registry.callAsyncFunction("RemoteConfig", "forceRefresh")
        assertTrue(waitFor {
            if (refresh.wasSettled && refresh.value != true) refresh = registry.callAsyncFunction("RemoteConfig", "forceRefresh")
            refresh.value == true && events.isNotEmpty()
        })
        assertEquals(mapOf("top_stories_layout" to "cards"), bundle())
        // A refresh while JavaScript no longer observes brings the server's new data, and no event.
        registry.stopObserving("RemoteConfig", "configRefreshed")
        val count = events.size
        serverGives("list")
        registry.callAsyncFunction("RemoteConfig", "forceRefresh")
        assertTrue(waitFor { bundle() == mapOf("top_stories_layout" to "list") })
        assertEquals(count, events.size)
    }

    @Test
    @Config(application = Application::class)
    fun withoutAConfigForceRefreshResolvesFalse() {
        RemoteConfigState.config = null
        val refresh = registry.callAsyncFunction("RemoteConfig", "forceRefresh")
        assertTrue(refresh.wasSettled)
        assertFalse(refresh.value as Boolean)
        assertNull(registry.callAsyncFunction("RemoteConfig", "getLatestResolvedBundle").value)
    }

    @Test
    fun aMailRefreshKeepsTheCookiesOfTheStoreItWasGiven() {
        serverGives("cards")
        val store = CookieManager().cookieStore
        store.add(null, HttpCookie("Y", "v=1&n=mail&l=user").apply { domain = ".yahoo.com"; path = "/" })
        store.add(null, HttpCookie("BX", "b-cookie").apply { domain = ".yahoo.com"; path = "/" })
        val transport = ConfigTransportFactory(app).createTransport(System.getProperty("servers.remoteconfig.url"),
            l(app, emptyList<Any>(), "", "", Hashtable<Any, Any>(), "", "", store, NetworkRequestType.MAIL_FORCE_REFRESH, "mail"))
        // The transport waits for the cookie provider, which it must not do on the main thread.
        val fetch = Thread { transport.openStream().close(); transport.release() }
        fetch.start()
        fetch.join(20_000)
        assertEquals(200, transport.responseCode)
        assertEquals(listOf("BX", "Y"), store.cookies.map { it.name }.sorted())
    }
}

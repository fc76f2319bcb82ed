/*
 * Checks three answers that native modules give once the program has started Firebase: an
 * installation ID, the configured Firebase app ID, and a report of why no push token can be had.
 * Every call goes through one Expo module registry built over the running application, naming a
 * module and a function. Asynchronous calls are passed through settle until their promise settles.
 */
package com.yahoo.ynews

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.yahoo.mobile.client.android.yahoo.MainApplication
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import expo.modules.kotlin.jni.PromiseImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Firebase as the program starts it (the manifest's FirebaseInitProvider and res/values/firebase.xml). */
@RunWith(ProgramTestRunner::class)
class FirebaseStartTest {
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    /**
     * createNativeModules returns a list, and single() fails the setup unless exactly one module,
     * the registry, comes back.
     */
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(ReactApplicationContext(app)).single() as ModuleRegistry

    /**
     * Polls rather than blocks: each pass drains the main looper so callbacks posted there run,
     * then sleeps 10 ms for work on other threads. After 10 seconds it returns the promise as it
     * stands, and the caller's own assertions then fail.
     */
    private fun settle(promise: PromiseImpl): PromiseImpl {
        val end = System.currentTimeMillis() + 10_000
        while (!promise.wasSettled && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return promise
    }

    @Test
    fun installationIdIsAnswered() {
        val id = settle(registry.callAsyncFunction("NativeInAppMessaging", "getInstallationId"))
        // Asserting on the error message first makes a rejected promise fail with its reason, not
        // with a cast error on the next line.
        assertEquals(null, id.error?.message)
        assertTrue((id.value as String).isNotEmpty())
    }

    @Test
    fun firebaseAppIdIsTheAppsProjectValue() {
        assertEquals("1:100000000000:android:0000000000000000", registry.callFunction("TaboolaAds", "getFirebaseAppId"))
    }

    @Test
    fun tokenDiagnosisReportsWhyThereIsNoToken() {
        val report = settle(registry.callAsyncFunction("YNewsFcmDiagnostics", "diagnoseTokenFailure", 1500.0)).value as Map<*, *>
        // No push service on this machine: the token request finds no instance-id service.
        assertEquals("failed_again", report["retryOutcome"])
        assertEquals(listOf(mapOf("type" to "java.io.IOException", "message" to "MISSING_INSTANCEID_SERVICE")), report["causeChain"])
    }
}

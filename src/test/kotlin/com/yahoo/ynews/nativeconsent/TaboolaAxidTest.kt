package com.yahoo.ynews.nativeconsent

import org.junit.After
import com.quatador.mobile.privacy.AccountUtils
import com.quatador.mobile.privacy.CmpClient
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.privacy.ConsentApi
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import org.json.JSONObject
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import servers.LocalServers
import java.io.File

/** NativeConsent.getTaboolaAxid, as the JavaScript app calls it once the start has run. */
@RunWith(ProgramTestRunner::class)
class TaboolaAxidTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /** Held as the host holds it: the modules keep their React context weakly. */
    private val reactContext = ReactApplicationContext(app)
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(reactContext).single() as ModuleRegistry

    private fun getTaboolaAxid(): Any? {
        val promise = registry.callAsyncFunction("NativeConsent", "getTaboolaAxid")
        val end = System.currentTimeMillis() + 20_000
        while (!promise.wasSettled && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(promise.wasSettled)
        assertNull(promise.error)
        return promise.value
    }

    /** The consent record saved here would stand for the device in the tests after this one. */
    @After
    fun dropTheConsentRecord() {
        val consentApi = ConsentApi.getInstance(app)
        CmpClient.clearConsentRecord(consentApi.context, AccountUtils.getGuid(consentApi.currentAccount))
        consentApi.notifyBCookieListeners()
    }

    @Test
    fun getTaboolaAxidSettlesWithTheIdentityThatUpsGivesOnceThereIsAConsentRecord() {
        // The current account has no consent record, and the consent server holds none for the device.
        assertNull(getTaboolaAxid())

        val farFuture = System.currentTimeMillis() / 1000 + 86_400
        val consentApi = ConsentApi.getInstance(app)
        consentApi.saveConsentRecord(
            consentApi.currentAccount,
            JSONObject().put("data", JSONObject().put("consentRecord", JSONObject().put("userAge", "30")))
                .put("meta", JSONObject().put("cacheControl", JSONObject().put("recheckTime", farFuture).put("expiryTime", farFuture))),
            System.currentTimeMillis(),
        )
        val axid = getTaboolaAxid() as String
        // The identity that the UPS server keeps for the cookie under the Taboola partner id.
        val kept = File(LocalServers.dataDir, "ups/axids.tsv").readLines()
        assertTrue(kept.toString(), kept.any { it.startsWith("58834\t") && it.endsWith("\t$axid") })
    }
}

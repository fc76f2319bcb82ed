/*
 * Drives the NativeConsent module through the started program for a user with no account, whose
 * record the consent server keeps under "device". Each test writes the server's records file,
 * calls module functions through the Expo registry and waits on their promises with settled. It
 * then checks one of three things: the record's fields, the trap screen the module starts from the
 * current activity, or the privacy links shown in the settings fragment. The consent store is a
 * process-wide singleton. It is nulled before each test so a new one is built, and afterwards the
 * saved record, traps and links are removed and the earlier store put back.
 */
package com.yahoo.ynews.nativeconsent

import android.app.Application
import android.os.Looper
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.privacy.AccountUtils
import com.quatador.mobile.privacy.CmpClient
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.PrivacyLinkItem
import com.quatador.mobile.privacy.PrivacySettingsFragment
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import servers.LocalServers
import java.io.File

/**
 * The consent jobs of a new user (no account: the device's record) once the program has started,
 * on the records that the user gives the consent server.
 */
@RunWith(ProgramTestRunner::class)
class ConsentServiceStartTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /** Held as the host holds it: the modules keep their React context weakly. */
    private val reactContext = ReactApplicationContext(app)
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(reactContext).single() as ModuleRegistry

    /** The consent store is one a process: this start makes its own, with this start's application, as a new process would. */
    private val earlierStore = ConsentApi.instance

    @Before
    fun newConsentStore() {
        ConsentApi.instance = null
    }

    /** The device's record and trap saved here would stand in the tests after this one, as would the server's records. */
    @After
    fun dropTheRecords() {
        File(LocalServers.dataDir, "consent/records.json").delete()
        // Clears through the store the test used, under the guid of its current account, so the
        // next test finds no saved record, traps, shown traps or links.
        val consentApi = ConsentApi.getInstance(app)
        val guid = AccountUtils.getGuid(consentApi.currentAccount)
        CmpClient.clearConsentRecord(consentApi.context, guid)
        CmpClient.getPrivacyPreferences(consentApi.context).edit()
            .remove(CmpClient.buildGuidKey(guid, "traps")).remove(CmpClient.buildGuidKey(guid, "shown_traps"))
            .remove(CmpClient.buildGuidKey(guid, "privacyLinks")).commit()
        consentApi.notifyBCookieListeners()
        ConsentApi.instance = earlierStore
    }

    /** Gives the consent server the device's entry. */
    private fun serverKeepsForTheDevice(entry: String) =
        File(LocalServers.dataDir, "consent/records.json").apply { parentFile.mkdirs() }.writeText("""{"device": $entry}""")

    /**
     * Unlike a plain wait, this fails the test on a 20-second timeout or on any rejection, and
     * returns only the value. The main looper is drained on each 20 ms pass.
     */
    private fun settled(function: String, vararg args: Any?): Any? {
        val promise = registry.callAsyncFunction("NativeConsent", function, *args)
        val end = System.currentTimeMillis() + 20_000
        while (!promise.wasSettled && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("$function never settled", promise.wasSettled)
        assertNull(promise.error)
        return promise.value
    }

    @Test
    fun getConsentRecordAnswersTheRecordThatTheServerKeepsForTheDevice() {
        serverKeepsForTheDevice("""{"consentRecord": {"jurisdictionType": "GDPR", "isGDPRJurisdiction": "true",
            "thirdPartyAnalytics": "optedIn", "firstPartyAds": "optedOut"}}""")
        val record = settled("getConsentRecord") as Map<*, *>
        // The module converts and renames fields: "true" in isGDPRJurisdiction becomes the Boolean
        // isGDPR, and thirdPartyAnalytics comes back as analyticsConsent.
        assertEquals(true, record["hasRecord"])
        assertEquals(true, record["isGDPR"])
        assertEquals("GDPR", record["jurisdictionType"])
        assertEquals("optedIn", record["analyticsConsent"])
        assertEquals("optedOut", record["firstPartyAds"])
    }

    @Test
    fun checkConsentTrapSettlesWithTheTrapThatTheServerAnswers() {
        val url = "https://www.consent-portal.example/trap?for=device"
        serverKeepsForTheDevice("""{"consentRecord": {"jurisdictionType": "GDPR"}, "traps": [{"id": "tcf2", "url": "$url"}]}""")
        // checkConsentTrap starts the trap screen from the React context's current activity, so
        // one must be set before the call. The started intent carries the trap's URL as an extra.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        reactContext.setCurrentActivity(activity)
        assertEquals(true, settled("checkConsentTrap", null))
        assertEquals(url, shadowOf(activity).nextStartedActivity.getStringExtra("com.yahoo.ynews.nativeconsent.EXTRA_TRAP_URL"))
    }

    /** The record fetch saves the server's trap, so the checks after it answer from the stored trap. */
    @Test
    fun checkConsentTrapAfterTheRecordFetchSettlesWithTheSavedTrap() {
        val url = "https://consent.example/trap/9"
        serverKeepsForTheDevice("""{"consentRecord": {"jurisdictionType": "GDPR"}, "traps": [{"id": "trap-9", "url": "$url"}]}""")
        settled("getConsentRecord")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        reactContext.setCurrentActivity(activity)
        assertEquals(true, settled("checkConsentTrap", null))
        assertEquals(url, shadowOf(activity).nextStartedActivity.getStringExtra("com.yahoo.ynews.nativeconsent.EXTRA_TRAP_URL"))
        // The stored trap still settles true after it has been opened once.
        assertEquals(true, settled("checkConsentTrap", null))
    }

    @Test
    fun privacySettingsScreenShowsTheLinksThatTheServerServedWithTheDevicesRecord() {
        serverKeepsForTheDevice("""{"consentRecord": {"jurisdictionType": "GDPR"},
            "privacyLinks": [{"key": "dashboard", "label": "Privacy dashboard", "url": "https://www.privacy-portal.example/dashboard"}]}""")
        settled("getConsentRecord")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        reactContext.setCurrentActivity(activity)
        settled("showPrivacyLinks", null)
        // The looper is drained again so that any fragment transaction posted by showPrivacyLinks
        // has run before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentByTag("PrivacySettingsView") as PrivacySettingsFragment
        val links = (fragment.binding!!.b_4 as ListView).adapter
        // The list's adapter holds one item per served link, and the server served one.
        assertEquals(1, links.count)
        assertEquals("Privacy dashboard", (links.getItem(0) as PrivacyLinkItem).label)
    }
}

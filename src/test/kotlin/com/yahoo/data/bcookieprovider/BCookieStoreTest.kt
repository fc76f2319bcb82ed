/*
 * Tests the B-cookie generator and the disk cache helpers directly. It covers the cookie derived
 * from the ANDROID_ID setting with its recorded source, the fallback when that setting is missing,
 * the fixed-width encoding of an account id, and how the cache reads back a domains file and names
 * device-id sources. The generator and the cache share one ThreadPoolActor made for each test
 * instance.
 */
package com.yahoo.data.bcookieprovider

import android.content.Context
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.measurement.internal.e0
import com.yahoo.actorkit.ThreadPoolActor
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieGenerator
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.DiskCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The B-cookie provider's own rules: the cookie from the device id, its account encoding, the disk cache. */
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class BCookieStoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val pool = ThreadPoolActor()
    private val cache = DiskCache(pool, context, e0(11))

    @Test
    fun bcookieIsTheHashOfTheAndroidIdAndFallsBackToAUuid() {
        val generator = BCookieGenerator(pool, cache, context)
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "abc")
        // initDeviceId reads the setting when called, so it runs again after each change to
        // ANDROID_ID.
        BCookieGenerator.initDeviceId(generator)
        // For the input "abc" the expected value is a fixed 40-character hex string, so any change
        // to how the id is digested shows here; source type 2 pairs with the name "android_id".
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", generator.bcookie)
        assertEquals(2, generator.sourceType)
        assertEquals("android_id", generator.sourceName)

        // With ANDROID_ID set to null the source becomes type 3, "uuid"; that value is random, so
        // only its 40-character length is checked.
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, null)
        BCookieGenerator.initDeviceId(generator)
        assertEquals(3, generator.sourceType)
        assertEquals("uuid", generator.sourceName)
        assertEquals(40, generator.bcookie.length)
    }

    @Test
    fun accountIdIsEncodedInThirteenBase32Digits() {
        // A 16-character id encodes to 13 digits. An id starting with characters outside 0-9 and
        // a-f, or an empty id, encodes to the empty string instead of throwing.
        assertEquals("0005bpk938ljo", BCookieGenerator.encodeBcookie(null, "0000abcd12345678"))
        assertEquals("", BCookieGenerator.encodeBcookie(null, "zz00abcd12345678"))
        assertEquals("", BCookieGenerator.encodeBcookie(null, ""))
    }

    @Test
    fun domainsFileIsReadBackWithoutBlanksOrRepeats() {
        // The written text holds a blank line and a repeated domain; loadDomains must return a set
        // with neither.
        DiskCache.writeToFile(cache, "com.yahoo.data.bcookieprovider.diskcache_file.domains", "a.example\n\nb.example\na.example\n")
        assertEquals(setOf("a.example", "b.example"), DiskCache.loadDomains(cache))
        assertEquals("android_id", DiskCache.deviceIdSourceName(cache, 2))
        // A source type with no known name, such as 5, gives the empty string.
        assertEquals("", DiskCache.deviceIdSourceName(cache, 5))
    }
}

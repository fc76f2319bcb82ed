/*
 * Checks how AdFetchConfig builds pageContextParams from a raw map: strings are kept, string lists
 * are joined, the url is percent-decoded, and every other entry is dropped.
 */
package com.quatador.mobile.ads.sponsoredmoments.fetcher

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The page context of a fetch, as the Expo bridge hands it to the SDK (fetchAd's custom params).
@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class AdFetchConfigTest {
    @Test
    fun pageContextKeepsStringsAndStringListsAndDecodesTheUrl() {
        val config = AdFetchConfig(
            hashMapOf(
                "url" to "https%3A%2F%2Fnews.example%2Fa%3Fb%3D1",
                "lang" to "en-US",
                "tags" to arrayListOf("a b", "c"),
                "empty" to "",
                "count" to 3,
                "" to "x",
            ),
        )
        // Worked example: ["a b", "c"] becomes "ab,c", so spaces inside items are removed and
        // items are joined by commas. The empty value, the empty key and the integer 3 are all
        // left out.
        assertEquals(
            mapOf("url" to "https://news.example/a?b=1", "lang" to "en-US", "tags" to "ab,c"),
            config.pageContextParams,
        )
    }

    @Test
    fun aMalformedUrlEncodingIsNotKept() {
        val config = AdFetchConfig(hashMapOf("url" to "%zz"))
        // %zz is not a valid percent escape, so the url entry is dropped and the map is left
        // empty.
        assertEquals(emptyMap<String, String>(), config.pageContextParams)
    }
}

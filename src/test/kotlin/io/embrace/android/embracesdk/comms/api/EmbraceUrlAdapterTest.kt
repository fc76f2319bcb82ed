/*
 * Round-trips URLs through the adapter's JSON form: a URL reads back as its original string, while
 * null is written as {"url":null} and reads back as null.
 */
package io.embrace.android.embracesdk.comms.api

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class EmbraceUrlAdapterTest {
    @Test
    fun aUrlAndAMissingUrlReadBackAsWritten() {
        val adapter = EmbraceUrlAdapter()
        val url = EmbraceUrl.getUrl("https://a.example/v1/log")
        assertEquals("https://a.example/v1/log", adapter.fromJson(adapter.toJson(url)).toString())
        assertEquals("{\"url\":null}", adapter.toJson(null))
        assertNull(adapter.fromJson(adapter.toJson(null)))
    }
}

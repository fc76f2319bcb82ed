/*
 * Reads a sample server answer through a Moshi adapter for DomainMatchAd and checks that each JSON
 * key lands in its mapped property. It also checks that writing the result and reading it again
 * keeps the values.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DomainMatchAdParsingTest {
    private val adapter = Moshi.Builder().build().adapter(DomainMatchAd::class.java)

    @Test
    fun eachKeyOfTheServersAnswerLandsInThePropertyOfItsName() {
        val json = """
            {"result":{"message":{"id":"m1"},"cards":[{"source":"gemini","data":{"5682471":{
              "status":"ok","totalAds":1,"adserverLatency":12.5,"userCountry":"US",
              "section":{"id":"s1"},
              "ads":[{"beacon":"b","rules":{"viewabilityDefStatic":{"c":1,"d":1000,"p":50}}}]
            }}}]}}
        """.trimIndent()

        val result = adapter.fromJson(json)!!.result!!
        assertEquals("m1", result.message!!.id)
        // The object under the numeric string key is read through the property number.
        val data = result.cards!![0].data!!.number!!
        assertEquals("ok", data.status)
        assertEquals(1, data.totalAds)
        // The JSON key adserverLatency is read into latency; 12.5 is exactly representable as a
        // float, so assertEquals can compare it exactly.
        assertEquals(12.5f, data.latency)
        assertEquals("US", data.userCountry)
        assertEquals("s1", data.section!!.id)
        // The sample has no userIp key, so that property stays null.
        assertNull(data.userIp)
        // viewabilityDefStatic lands in staticRule, which carries c, d and p as 1, 1000 and 50.
        val rule = data.ads!![0].rules!!.staticRule!!
        assertEquals(listOf(1, 1000, 50), listOf(rule.c, rule.d, rule.p))

        // Written back and read again, the values keep their keys.
        val again = adapter.fromJson(adapter.toJson(adapter.fromJson(json)))!!.result!!
        assertEquals("s1", again.cards!![0].data!!.number!!.section!!.id)
        assertEquals(50, again.cards!![0].data!!.number!!.ads!![0].rules!!.staticRule!!.p)
    }
}

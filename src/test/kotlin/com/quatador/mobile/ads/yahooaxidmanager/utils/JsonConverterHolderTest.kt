/*
 * Checks the Retrofit converter from JsonConverterHolder by decoding SignalEntry bodies. Unknown
 * keys are skipped, an unquoted value is read as a string, and absent optional fields take their
 * defaults. A body without signals fails to decode.
 */
package com.quatador.mobile.ads.yahooaxidmanager.utils

import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalEntry
import kotlinx.serialization.SerializationException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit

class JsonConverterHolderTest {
    /**
     * The converter is taken straight from the factory for SignalEntry with no annotations. The
     * Retrofit instance is only an argument of that call and sends nothing.
     */
    private val converter = JsonConverterHolder.createConverterFactory().responseBodyConverter(
        SignalEntry::class.java, emptyArray(), Retrofit.Builder().baseUrl("http://localhost/").build()
    )!!

    /**
     * Wraps the text as an application/json body, the form in which the converter receives a
     * response.
     */
    private fun read(json: String) = converter.convert(json.toResponseBody("application/json".toMediaType())) as SignalEntry

    @Test
    fun aSignalsAnswerIsReadSkippingUnknownKeysAndTakingLenientValues() {
        val entry = read(
            """{"scope":{"type":"device"},"signals":{"gam":{"ppid":"p1"},"axids":{"tbla":"t1"},"new":{}},
               "consentRecordHash":h1,"unknown":[1,2]}"""
        )
        assertEquals("device", entry.scope.type)
        assertEquals("p1", entry.signals.gam!!.ppid)
        assertEquals("t1", entry.signals.axids!!.tbla)
        assertEquals("h1", entry.consentRecordHash)
        // discard and lat are absent from the body, so these assertions check their defaults:
        // empty and false.
        assertTrue(entry.discard.isEmpty())
        assertFalse(entry.lat)
    }

    @Test
    fun anAnswerWithoutItsSignalsIsRefused() {
        // signals is required, so leaving it out raises SerializationException instead of taking a
        // default.
        assertThrows(SerializationException::class.java) { read("""{"scope":{"type":"device"}}""") }
    }
}

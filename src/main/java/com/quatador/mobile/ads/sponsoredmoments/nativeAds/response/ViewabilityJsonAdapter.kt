/*
 * Converts Viewability to and from a JSON object with five integer keys, using one primitive Int
 * adapter for all of them. Reading keeps each value in a nullable local, where null means the key
 * was not seen. It rejects an explicit JSON null and skips unknown keys. After the object closes,
 * a new Viewability is built and each missing key keeps the instance's default of 0. Writing
 * always emits all five keys.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ViewabilityJsonAdapter(moshi: Moshi) : JsonAdapter<Viewability>() {
    private val options: JsonReader.Options = JsonReader.Options.of("a", "c", "d", "p", "t")
    /**
     * Every field is a plain Int, so one adapter serves all five keys.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "a")

    override fun fromJson(reader: JsonReader): Viewability {
        // Nullable locals distinguish a key that is absent from one whose value is 0.
        var aValue: Int? = null
        var cValue: Int? = null
        var dValue: Int? = null
        var pValue: Int? = null
        var tValue: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An Int field cannot hold null, so {"a":null} fails with the exception from
                    // Util.unexpectedNull instead of storing 0.
                    aValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("a", "a", reader)
                }
                1 -> {
                    cValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("c", "c", reader)
                }
                2 -> {
                    dValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("d", "d", reader)
                }
                3 -> {
                    pValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("p", "p", reader)
                }
                4 -> {
                    tValue = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("t", "t", reader)
                }
                -1 -> {
                    // Unknown names are skipped together with their values, so extra keys never
                    // cause a failure.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val viewability = Viewability()
        // A missing key falls back to the default on the new instance. For example, {"a":5} gives
        // a=5 and c, d, p and t all 0.
        val resolvedA = aValue ?: viewability.a
        viewability.a = resolvedA
        val resolvedC = cValue ?: viewability.c
        viewability.c = resolvedC
        val resolvedD = dValue ?: viewability.d
        viewability.d = resolvedD
        val resolvedP = pValue ?: viewability.p
        viewability.p = resolvedP
        val resolvedT = tValue ?: viewability.t
        viewability.t = resolvedT
        return viewability
    }

    override fun toJson(writer: JsonWriter, value: Viewability?) {
        // A null Viewability cannot be written directly; wrapping with nullSafe() is the way to
        // emit JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("a")
        // Fields are written in the same a, c, d, p, t order as the options list.
        intAdapter.toJson(writer, value.a)
        writer.name("c")
        intAdapter.toJson(writer, value.c)
        writer.name("d")
        intAdapter.toJson(writer, value.d)
        writer.name("p")
        intAdapter.toJson(writer, value.p)
        writer.name("t")
        intAdapter.toJson(writer, value.t)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(33)
        sb.append("GeneratedJsonAdapter(").append("Viewability").append(')')
        return sb.toString()
    }
}

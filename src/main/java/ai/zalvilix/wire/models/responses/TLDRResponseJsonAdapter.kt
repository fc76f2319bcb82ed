/*
 * Converts TLDRResponse to and from JSON with a single optional "summary" key. fromJson records in
 * a bitmask whether the key appeared. It then builds the object either through the primary
 * constructor or through Kotlin's default-argument constructor. That constructor is looked up by
 * reflection once and cached in constructorRef.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see ai.zalvilix.wire.models.responses.TLDRResponse
 */
class TLDRResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TLDRResponse>() {
    /**
     * Volatile so that a constructor cached by one thread is seen by others. A race between
     * threads only repeats the lookup.
     */
    @Volatile
    var constructorRef: Constructor<TLDRResponse>? = null

    val options: JsonReader.Options = JsonReader.Options.of("summary")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "summary")

    override fun fromJson(reader: JsonReader): TLDRResponse {
        var summary: String? = null
        // Bit 0 is cleared once "summary" has been read
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    summary = stringAdapter.fromJson(reader)
                    // Bit 0 is cleared even for an explicit null, since summary is nullable and
                    // null is accepted.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }

        reader.endObject()

        // Example: {"summary":"x"} leaves mask0 at -2 and takes this branch, while {} keeps mask0
        // at -1, so the default path runs.
        if (mask0 == 0xfffffffe.toInt()) {
            return TLDRResponse(
                summary = summary,
            )
        } else {
            // Missing properties take their defaults through the synthetic constructor
            val localConstructor: Constructor<TLDRResponse> = this.constructorRef
                ?: TLDRResponse::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask, with bit 0 still set, tells the constructor to use the default null for
            // summary. The trailing null fills the marker parameter.
            return localConstructor.newInstance(summary, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TLDRResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("summary")
        stringAdapter.toJson(writer, value_.summary)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TLDRResponse").append(')')
    }
}

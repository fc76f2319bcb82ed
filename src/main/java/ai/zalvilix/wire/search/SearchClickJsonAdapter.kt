/*
 * Converts SearchClick to and from JSON with Moshi. fromJson matches each known name through
 * options, reads it with the shared nullable adapters and clears that field's bit in mask,
 * skipping unknown names. When all five fields were seen it calls the normal constructor.
 * Otherwise it uses the Kotlin defaults constructor, found by reflection and cached, and passes
 * the mask so each missing field takes its declared default. toJson always writes all five keys.
 */
package ai.zalvilix.wire.search

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options
import text.TextHelpers

class SearchClickJsonAdapter(moshi: Moshi) : JsonAdapter<SearchClick>() {

    override fun toString(): String = TextHelpers.build(33, "GeneratedJsonAdapter(SearchClick)", "toString(...)")

    /**
     * The option order gives indices 0 to 4, which the when branches in fromJson rely on.
     */
    private val options = Options.of("query", "userId", "writerId", "publisherId", "categoryId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "query")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "categoryId")

    @Volatile
    private var cachedConstructor: Constructor<SearchClick>? = null

    override fun fromJson(reader: JsonReader): SearchClick {
        var query: String? = null
        var userId: String? = null
        var writerId: String? = null
        var publisherId: String? = null
        var categoryId: Long? = null
        // Bit i stays set while field i is absent. Reading query and categoryId only gives -1 & -2
        // & -17 = -18, which leaves bits 1 to 3 set for defaults.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null still clears the bit, so the field counts as present
                    // with the value null.
                    query = nullableStringAdapter.fromJson(reader)
                    mask = mask and -2
                }

                1 -> {
                    userId = nullableStringAdapter.fromJson(reader)
                    mask = mask and -3
                }

                2 -> {
                    writerId = nullableStringAdapter.fromJson(reader)
                    mask = mask and -5
                }

                3 -> {
                    publisherId = nullableStringAdapter.fromJson(reader)
                    mask = mask and -9
                }

                4 -> {
                    categoryId = nullableLongAdapter.fromJson(reader)
                    mask = mask and -17
                }
            }
        }
        reader.endObject()

        // -32 is -1 with the low five bits cleared, meaning every field was read.
        return if (mask == -32) {
            SearchClick(
                query = query,
                userId = userId,
                writerId = writerId,
                publisherId = publisherId,
                categoryId = categoryId,
            )
        } else {
            // The volatile field is read once into a local; two threads racing here just repeat
            // the lookup of the same constructor.
            val constructorToUse = this.cachedConstructor
                ?: run {
                    SearchClick::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Long::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { cachedConstructor = it }
                }

            // The mask goes in the synthetic int parameter, and the trailing null fills the marker
            // parameter.
            constructorToUse.newInstance(
                query,
                userId,
                writerId,
                publisherId,
                categoryId,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SearchClick?) {
        // Null is rejected here rather than written as a JSON null; the caller must use nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("query")
        nullableStringAdapter.toJson(writer, value.query)
        writer.name("userId")
        nullableStringAdapter.toJson(writer, value.userId)
        writer.name("writerId")
        nullableStringAdapter.toJson(writer, value.writerId)
        writer.name("publisherId")
        nullableStringAdapter.toJson(writer, value.publisherId)
        writer.name("categoryId")
        // Null properties are handed to the nullable adapters, so they are written as JSON null
        // unless the writer drops nulls.
        nullableLongAdapter.toJson(writer, value.categoryId)
        writer.endObject()
    }
}

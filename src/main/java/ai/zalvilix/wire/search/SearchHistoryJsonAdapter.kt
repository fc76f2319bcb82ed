/*
 * Converts SearchHistory to and from JSON with Moshi, using the same presence mask as the
 * SearchClick adapter but with only the clicks field. A JSON null for clicks is an error. When
 * clicks is absent, the defaults constructor supplies the empty list.
 */
package ai.zalvilix.wire.search

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonReader.Options
import text.TextHelpers

class SearchHistoryJsonAdapter(moshi: Moshi) : JsonAdapter<SearchHistory>() {

    override fun toString(): String = TextHelpers.build(35, "GeneratedJsonAdapter(SearchHistory)", "toString(...)")

    private val options = Options.of("clicks")

    /**
     * A parameterized List type is needed so Moshi picks the element adapter for SearchClick.
     */
    private val listOfSearchClickAdapter: JsonAdapter<List<SearchClick>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SearchClick::class.java), emptySet(), "clicks")

    @Volatile
    private var cachedConstructor: Constructor<SearchHistory>? = null

    override fun fromJson(reader: JsonReader): SearchHistory {
        var clicks: List<SearchClick>? = null
        // Only bit 0 is used: -1 & -2 = -2 once clicks has been read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    clicks = listOfSearchClickAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("clicks", "clicks", reader)
                    mask = mask and -2
                }
            }
        }
        reader.endObject()

        // If the mask is -2, clicks was read and the null check above guarantees it is non-null,
        // so the cast holds.
        return if (mask == -2) {
            @Suppress("UNCHECKED_CAST")
            SearchHistory(
                clicks = clicks as List<SearchClick>,
            )
        } else {
            // This branch runs only when clicks was missing: it passes null with mask -1, and the
            // set bit 0 makes the constructor use emptyList.
            val constructorToUse = this.cachedConstructor
                ?: run {
                    SearchHistory::class.java.getDeclaredConstructor(
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { cachedConstructor = it }
                }

            constructorToUse.newInstance(
                clicks,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: SearchHistory?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("clicks")
        // The list is always written, so an empty history is written with an empty clicks array.
        listOfSearchClickAdapter.toJson(writer, value.clicks)
        writer.endObject()
    }
}

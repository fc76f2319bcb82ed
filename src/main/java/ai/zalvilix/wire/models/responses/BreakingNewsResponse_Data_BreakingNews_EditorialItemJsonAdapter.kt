/*
 * Maps an EditorialItem, the element type of the BreakingNews stream list, to and from a JSON
 * object with the keys id, type and editorialContent. fromJson gathers the three values in local
 * variables while scanning keys and builds the item after the object closes. toJson writes the
 * keys back in that order. The nested content goes through whatever adapter Moshi returns for
 * EditorialContent.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.responses.BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.LogMessageFormatter

class BreakingNewsResponse_Data_BreakingNews_EditorialItemJsonAdapter (

    moshi: Moshi

) : JsonAdapter<Any> () {

    val options: JsonReader.Options = JsonReader.Options.of ("id", "type", "editorialContent")

    /**
     * One String adapter serves both id and type; the name given to Moshi is only the first
     * field's.
     */
    val stringAdapter: JsonAdapter<Any?> = moshi.adapter (String::class.java, emptySet (), "id")

    val editorialContentAdapter: JsonAdapter<Any?> = moshi.adapter (
        BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent::class.java,
        emptySet (),
        "editorialContent"
    )

    override fun fromJson (reader: JsonReader): Any? {
        reader.beginObject()

        var id: String? = null
        var type: String? = null
        var editorialContent: EditorialContent? = null

        while (reader.hasNext()) {
            when (reader.selectName (options)) {
                -1 -> {
                    // Skipping an unrecognised key together with its value, such as an extra
                    // "score" field, lets parsing continue instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson (reader) as String?
                1 -> type = stringAdapter.fromJson (reader) as String?
                2 -> editorialContent = editorialContentAdapter.fromJson (reader) as EditorialContent?
            }
        }

        reader.endObject()

        // Keys that never appeared reach the constructor as null, so {} yields an item with all
        // three fields null.
        return BreakingNewsResponse.Data.BreakingNews.EditorialItem (
            id,
            type,
            editorialContent
        )
    }

    override fun toJson (writer: JsonWriter, o: Any?) {
        val item = o as BreakingNewsResponse.Data.BreakingNews.EditorialItem?
        item ?: throw NullPointerException ("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name ("id")

        stringAdapter.toJson (writer, item.id)

        writer.name ("type")

        stringAdapter.toJson (writer, item.type)

        writer.name ("editorialContent")

        editorialContentAdapter.toJson (writer, item.editorialContent)

        writer.endObject()
    }

    override fun toString (): String = LogMessageFormatter.build (74, "GeneratedJsonAdapter(BreakingNewsResponse.Data.BreakingNews.EditorialItem)")
}

/*
 * Converts BreakingNewsResponse.Data.BreakingNews values to and from JSON objects with Moshi's
 * streaming reader and writer. fromJson matches each key against a fixed option table and hands
 * the value either to a shared String adapter or to a list adapter whose elements Moshi resolves
 * for EditorialItem. toJson writes the same three keys in a fixed order.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.LogMessageFormatter

class BreakingNewsResponse_Data_BreakingNewsJsonAdapter (

    moshi: Moshi

) : JsonAdapter<Any> () {

    /**
     * selectName returns a key's index in this list, so this order must match the when branches in
     * fromJson: expId is 0, stream is 1 and streamType is 2.
     */
    val options: JsonReader.Options = JsonReader.Options.of ("expId", "stream", "streamType")

    val stringAdapter: JsonAdapter<Any?> = moshi.adapter (String::class.java, emptySet (), "expId")

    val listAdapter: JsonAdapter<Any?> = moshi.adapter (
        com.squareup.moshi.Types.newParameterizedType (List::class.java, BreakingNewsResponse.Data.BreakingNews.EditorialItem::class.java),
        emptySet (),
        "stream"
    )

    override fun fromJson (reader: JsonReader): Any? {
        reader.beginObject()

        var expId: String? = null
        var stream: List<BreakingNewsResponse.Data.BreakingNews.EditorialItem>? = null
        var streamType: String? = null

        // A key missing from the input leaves its variable null. A repeated key overwrites the
        // earlier value, so two expId entries "a" then "b" yield "b".
        while (reader.hasNext()) {
            when (reader.selectName (options)) {
                -1 -> {
                    // Unknown keys give -1. Both the name and its whole value are skipped, so the
                    // loop resumes at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> expId = stringAdapter.fromJson (reader) as String?
                1 -> stream = listAdapter.fromJson (reader) as List<BreakingNewsResponse.Data.BreakingNews.EditorialItem>?
                2 -> streamType = stringAdapter.fromJson (reader) as String?
            }
        }

        reader.endObject()

        return BreakingNewsResponse.Data.BreakingNews (
            expId,
            stream,
            streamType
        )
    }

    override fun toJson (writer: JsonWriter, o: Any?) {
        val news = o as BreakingNewsResponse.Data.BreakingNews?
        news ?: throw NullPointerException ("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name ("expId")

        stringAdapter.toJson (writer, news.expId)

        writer.name ("stream")

        listAdapter.toJson (writer, news.stream)

        writer.name ("streamType")

        stringAdapter.toJson (writer, news.streamType)

        writer.endObject()
    }

    override fun toString (): String = LogMessageFormatter.build (60, "GeneratedJsonAdapter(BreakingNewsResponse.Data.BreakingNews)")
}

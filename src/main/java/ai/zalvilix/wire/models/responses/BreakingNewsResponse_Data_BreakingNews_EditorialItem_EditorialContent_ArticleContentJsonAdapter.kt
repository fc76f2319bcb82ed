/*
 * Converts ArticleContent, the content object nested in EditorialContent, between JSON and Kotlin.
 * Its three string fields share one adapter, and isHosted uses a boxed Boolean adapter, so a
 * missing flag stays null instead of becoming false. Reading builds the value after the object
 * closes; writing emits id, contentType, title and isHosted in that order.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.LogMessageFormatter

class BreakingNewsResponse_Data_BreakingNews_EditorialItem_EditorialContent_ArticleContentJsonAdapter (

    moshi: Moshi

) : JsonAdapter<Any> () {

    /**
     * Each name's index is its when branch in fromJson, with isHosted at 3.
     */
    val options: JsonReader.Options = JsonReader.Options.of ("id", "contentType", "title", "isHosted")

    val stringAdapter: JsonAdapter<Any?> = moshi.adapter (String::class.java, emptySet (), "id")

    /**
     * Using java.lang.Boolean instead of the primitive keeps null possible, matching the Boolean?
     * variable. The value is expected as a JSON true or false literal.
     */
    val booleanAdapter: JsonAdapter<Any?> = moshi.adapter (
        java.lang.Boolean::class.java,
        emptySet (),
        "isHosted"
    )

    override fun fromJson (reader: JsonReader): Any? {
        reader.beginObject()

        var id: String? = null
        var contentType: String? = null
        var title: String? = null
        var isHosted: Boolean? = null

        while (reader.hasNext()) {
            when (reader.selectName (options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = stringAdapter.fromJson (reader) as String?
                1 -> contentType = stringAdapter.fromJson (reader) as String?
                2 -> title = stringAdapter.fromJson (reader) as String?
                3 -> isHosted = booleanAdapter.fromJson (reader) as Boolean?
            }
        }

        reader.endObject()

        // For {"id":"x","isHosted":true}, the positional arguments give ArticleContent("x", null,
        // null, true).
        return BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent.ArticleContent (
            id,
            contentType,
            title,
            isHosted
        )
    }

    override fun toJson (writer: JsonWriter, o: Any?) {
        // Any non-null value of another type fails this cast with ClassCastException before
        // beginObject runs.
        val content = o as BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent.ArticleContent?
        content ?: throw NullPointerException ("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name ("id")

        stringAdapter.toJson (writer, content.id)

        writer.name ("contentType")

        stringAdapter.toJson (writer, content.contentType)

        writer.name ("title")

        stringAdapter.toJson (writer, content.title)

        writer.name ("isHosted")

        booleanAdapter.toJson (writer, content.isHosted)

        writer.endObject()
    }

    override fun toString (): String = LogMessageFormatter.build (106, "GeneratedJsonAdapter(BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent.ArticleContent)")
}

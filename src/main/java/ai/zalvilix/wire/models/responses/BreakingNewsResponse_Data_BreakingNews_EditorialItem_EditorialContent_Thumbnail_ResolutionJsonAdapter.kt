/*
 * Converts one Resolution entry of a Thumbnail's resolutions list between JSON and Kotlin. Its
 * four keys, two integer sizes and two strings, may arrive in any order and are written back as
 * height, tag, url, width. Absent keys leave nulls, and unknown keys are skipped along with their
 * values.
 */
package ai.zalvilix.wire.models.responses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.LogMessageFormatter

class BreakingNewsResponse_Data_BreakingNews_EditorialItem_EditorialContent_Thumbnail_ResolutionJsonAdapter (

    moshi: Moshi

) : JsonAdapter<Any> () {

    /**
     * Branch numbers follow this order: height 0, tag 1, url 2, width 3.
     */
    val options: JsonReader.Options = JsonReader.Options.of ("height", "tag", "url", "width")

    /**
     * Shared by height and width; it is boxed, so a missing size is null rather than 0.
     */
    val integerAdapter: JsonAdapter<Any?> = moshi.adapter (Integer::class.java, emptySet (), "height")

    val stringAdapter: JsonAdapter<Any?> = moshi.adapter (String::class.java, emptySet (), "tag")

    override fun fromJson (reader: JsonReader): Any? {
        reader.beginObject()

        var height: Int? = null
        var tag: String? = null
        var url: String? = null
        var width: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName (options)) {
                -1 -> {
                    reader.skipName()
                    // skipValue also skips a nested array or object held under an unknown key.
                    reader.skipValue()
                }
                0 -> height = integerAdapter.fromJson (reader) as Int?
                1 -> tag = stringAdapter.fromJson (reader) as String?
                2 -> url = stringAdapter.fromJson (reader) as String?
                3 -> width = integerAdapter.fromJson (reader) as Int?
            }
        }

        reader.endObject()

        // The arguments go by position as height, tag, url, width, so {"url":"u","width":320}
        // yields Resolution(null, null, "u", 320).
        return BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent.Thumbnail.Resolution (
            height,
            tag,
            url,
            width
        )
    }

    override fun toJson (writer: JsonWriter, o: Any?) {
        // A null entry throws NullPointerException instead of writing JSON null.
        val resolution = o as BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent.Thumbnail.Resolution?
        resolution ?: throw NullPointerException ("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name ("height")

        integerAdapter.toJson (writer, resolution.height)

        writer.name ("tag")

        stringAdapter.toJson (writer, resolution.tag)

        writer.name ("url")

        stringAdapter.toJson (writer, resolution.url)

        writer.name ("width")

        integerAdapter.toJson (writer, resolution.width)

        writer.endObject()
    }

    override fun toString (): String = LogMessageFormatter.build (112, "GeneratedJsonAdapter(BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent.Thumbnail.Resolution)")
}

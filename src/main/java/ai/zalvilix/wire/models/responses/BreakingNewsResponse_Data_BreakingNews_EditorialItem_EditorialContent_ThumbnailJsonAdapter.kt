/*
 * Handles the Thumbnail object of EditorialContent, whose seven keys mix strings, two integer
 * dimensions and a list of Resolution entries. fromJson accumulates values while iterating over
 * the keys and creates the Thumbnail after endObject. toJson writes the keys in the option table's
 * order. The string and integer adapters are each shared by several fields, and the resolutions
 * list hands each element to the adapter Moshi supplies for Resolution.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.responses.BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent.Thumbnail.Resolution
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.LogMessageFormatter

class BreakingNewsResponse_Data_BreakingNews_EditorialItem_EditorialContent_ThumbnailJsonAdapter (

    moshi: Moshi

) : JsonAdapter<Any> () {

    /**
     * The index order (altText 0, originalHeight 1, originalURL 2, originalWidth 3, resolutions 4,
     * tag 5, type 6) matches the when branches. Names match exactly, so "originalUrl" would be
     * skipped as unknown.
     */
    val options: JsonReader.Options = JsonReader.Options.of (
        "altText",
        "originalHeight",
        "originalURL",
        "originalWidth",
        "resolutions",
        "tag",
        "type"
    )

    val stringAdapter: JsonAdapter<Any?> = moshi.adapter (String::class.java, emptySet (), "altText")

    /**
     * The boxed Integer lets a dimension be null. Values go through Moshi's int parsing, so 640 or
     * 640.0 gives 640, while 640.5 or a number beyond Int range fails.
     */
    val integerAdapter: JsonAdapter<Any?> = moshi.adapter (Integer::class.java, emptySet (), "originalHeight")

    /**
     * An empty resolutions array yields an empty list, while an absent key leaves the field null.
     */
    val resolutionListAdapter: JsonAdapter<Any?> = moshi.adapter (
        com.squareup.moshi.Types.newParameterizedType (List::class.java, Resolution::class.java),
        emptySet (),
        "resolutions"
    )

    override fun fromJson (reader: JsonReader): Any? {
        reader.beginObject()

        var altText: String? = null
        var originalHeight: Int? = null
        var originalURL: String? = null
        var originalWidth: Int? = null
        var resolutions: List<Resolution>? = null
        var tag: String? = null
        var type: String? = null

        while (reader.hasNext()) {
            when (reader.selectName (options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> altText = stringAdapter.fromJson (reader) as String?
                1 -> originalHeight = integerAdapter.fromJson (reader) as Int?
                2 -> originalURL = stringAdapter.fromJson (reader) as String?
                3 -> originalWidth = integerAdapter.fromJson (reader) as Int?
                4 -> resolutions = resolutionListAdapter.fromJson (reader) as List<Resolution>?
                5 -> tag = stringAdapter.fromJson (reader) as String?
                6 -> type = stringAdapter.fromJson (reader) as String?
            }
        }

        reader.endObject()

        // The arguments are positional: swapping originalHeight and originalWidth would still
        // compile, since both are Int?, and would exchange the dimensions.
        return BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent.Thumbnail (
            altText,
            originalHeight,
            originalURL,
            originalWidth,
            resolutions,
            tag,
            type
        )
    }

    override fun toJson (writer: JsonWriter, o: Any?) {
        val thumbnail = o as BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent.Thumbnail?
        thumbnail ?: throw NullPointerException ("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name ("altText")

        stringAdapter.toJson (writer, thumbnail.altText)

        writer.name ("originalHeight")

        integerAdapter.toJson (writer, thumbnail.originalHeight)

        writer.name ("originalURL")

        stringAdapter.toJson (writer, thumbnail.originalURL)

        writer.name ("originalWidth")

        integerAdapter.toJson (writer, thumbnail.originalWidth)

        writer.name ("resolutions")

        // Each Resolution in the list is written by the element adapter, in list order.
        resolutionListAdapter.toJson (writer, thumbnail.resolutions)

        writer.name ("tag")

        stringAdapter.toJson (writer, thumbnail.tag)

        writer.name ("type")

        stringAdapter.toJson (writer, thumbnail.type)

        writer.endObject()
    }

    override fun toString (): String = LogMessageFormatter.build (101, "GeneratedJsonAdapter(BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent.Thumbnail)")
}

/*
 * Converts PageMetaData to and from a JSON object for Moshi. Reading matches each key against four
 * known names and skips any other. Writing always emits all four keys in a fixed order, with every
 * value going through one shared String adapter.
 */
package ai.zalvilix.wire.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PageMetaDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageMetaData>() {

    /**
     * The indices 0 to 3 here must match the branches in fromJson, so reordering the names changes
     * which field gets which value.
     */
    val options = JsonReader.Options.of("url", "snippet", "imageURL", "title")

    /**
     * One adapter serves all four fields, since they are all strings.
     */
    val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): PageMetaData {
        var url: String? = null
        var snippet: String? = null
        var imageURL: String? = null
        var title: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped along with its value. A missing key leaves
            // its field null, and if a key repeats, the last value wins.
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader)
                1 -> snippet = stringAdapter.fromJson(reader)
                2 -> imageURL = stringAdapter.fromJson(reader)
                3 -> title = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        return PageMetaData(
            url = url,
            snippet = snippet,
            imageURL = imageURL,
            title = title
        )
    }

    override fun toJson(writer: JsonWriter, value_: PageMetaData?) {
        // A null value is rejected here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("snippet")
        stringAdapter.toJson(writer, value_.snippet)
        writer.name("imageURL")
        stringAdapter.toJson(writer, value_.imageURL)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    /**
     * 34 is only the starting capacity of the builder.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter").append('(').append("PageMetaData").append(')')
    }
}

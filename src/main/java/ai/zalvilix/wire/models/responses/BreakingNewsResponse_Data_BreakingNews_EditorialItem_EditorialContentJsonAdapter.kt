/*
 * Reads and writes the nine-key EditorialContent object of an EditorialItem. Six keys are plain
 * strings that share one adapter, tags is a list of strings, and content and thumbnail are nested
 * objects passed to the adapters Moshi resolves for ArticleContent and Thumbnail. fromJson keeps
 * every value in a local variable until endObject, then passes them all to the constructor by
 * position. toJson writes all nine keys in the same alphabetical order the option table uses.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.responses.BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent.ArticleContent
import ai.zalvilix.wire.models.responses.BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent.Thumbnail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import unnamed.LogMessageFormatter

class BreakingNewsResponse_Data_BreakingNews_EditorialItem_EditorialContentJsonAdapter (

    moshi: Moshi

) : JsonAdapter<Any> () {

    /**
     * A key's position here is its number in the when below, from baseContentId at 0 through title
     * at 8. Adding a name in the middle shifts every later branch, so both must change together.
     * Matching is exact, so "Title" counts as unknown.
     */
    val options: JsonReader.Options = JsonReader.Options.of (
        "baseContentId",
        "content",
        "id",
        "label",
        "linkUrl",
        "severity",
        "tags",
        "thumbnail",
        "title"
    )

    /**
     * Shared by baseContentId, id, label, linkUrl, severity and title.
     */
    val stringAdapter: JsonAdapter<Any?> = moshi.adapter (String::class.java, emptySet (), "baseContentId")

    val articleContentAdapter: JsonAdapter<Any?> = moshi.adapter (
        ArticleContent::class.java,
        emptySet (),
        "content"
    )

    /**
     * Parameterized as List<String>, so ["a","b"] becomes a two-element list and an empty array
     * becomes an empty list.
     */
    val stringListAdapter: JsonAdapter<Any?> = moshi.adapter (
        com.squareup.moshi.Types.newParameterizedType (List::class.java, String::class.java),
        emptySet (),
        "tags"
    )

    val thumbnailAdapter: JsonAdapter<Any?> = moshi.adapter (
        Thumbnail::class.java,
        emptySet (),
        "thumbnail"
    )

    override fun fromJson (reader: JsonReader): Any? {
        reader.beginObject()

        var baseContentId: String? = null
        var content: ArticleContent? = null
        var id: String? = null
        var label: String? = null
        var linkUrl: String? = null
        var severity: String? = null
        var tags: List<String>? = null
        var thumbnail: Thumbnail? = null
        var title: String? = null

        while (reader.hasNext()) {
            when (reader.selectName (options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Each branch consumes exactly one value, which leaves the reader on the next name
                // for the following selectName call.
                0 -> baseContentId = stringAdapter.fromJson (reader) as String?
                1 -> content = articleContentAdapter.fromJson (reader) as ArticleContent?
                2 -> id = stringAdapter.fromJson (reader) as String?
                3 -> label = stringAdapter.fromJson (reader) as String?
                4 -> linkUrl = stringAdapter.fromJson (reader) as String?
                5 -> severity = stringAdapter.fromJson (reader) as String?
                6 -> tags = stringListAdapter.fromJson (reader) as List<String>?
                7 -> thumbnail = thumbnailAdapter.fromJson (reader) as Thumbnail?
                8 -> title = stringAdapter.fromJson (reader) as String?
            }
        }

        reader.endObject()

        // The arguments are positional and all nullable, so swapping two String fields such as id
        // and label would still compile and would silently exchange their values.
        return BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent (
            baseContentId,
            content,
            id,
            label,
            linkUrl,
            severity,
            tags,
            thumbnail,
            title
        )
    }

    override fun toJson (writer: JsonWriter, o: Any?) {
        val editorialContent = o as BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent?
        editorialContent ?: throw NullPointerException ("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name ("baseContentId")

        stringAdapter.toJson (writer, editorialContent.baseContentId)

        writer.name ("content")

        articleContentAdapter.toJson (writer, editorialContent.content)

        writer.name ("id")

        stringAdapter.toJson (writer, editorialContent.id)

        writer.name ("label")

        stringAdapter.toJson (writer, editorialContent.label)

        writer.name ("linkUrl")

        stringAdapter.toJson (writer, editorialContent.linkUrl)

        writer.name ("severity")

        stringAdapter.toJson (writer, editorialContent.severity)

        writer.name ("tags")

        stringListAdapter.toJson (writer, editorialContent.tags)

        writer.name ("thumbnail")

        thumbnailAdapter.toJson (writer, editorialContent.thumbnail)

        writer.name ("title")

        stringAdapter.toJson (writer, editorialContent.title)

        writer.endObject()
    }

    override fun toString (): String = LogMessageFormatter.build (91, "GeneratedJsonAdapter(BreakingNewsResponse.Data.BreakingNews.EditorialItem.EditorialContent)")
}

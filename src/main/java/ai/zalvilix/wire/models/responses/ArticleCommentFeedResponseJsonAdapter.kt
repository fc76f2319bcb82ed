/*
 * Converts ArticleCommentFeedResponse to and from JSON objects with Moshi. fromJson accepts keys
 * in any order and hands each value to a per-field adapter. The four lists must be present and
 * non-null, while cursor may be absent or null. A bit mask records whether cursor appeared and
 * decides between the primary constructor and a reflective default-filling constructor cached in
 * constructorRef. toJson writes the five keys in a fixed order.
 */
package ai.zalvilix.wire.models.responses

import ai.zalvilix.wire.models.Article
import ai.zalvilix.wire.models.ArticleComment
import ai.zalvilix.wire.models.User

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

internal class ArticleCommentFeedResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ArticleCommentFeedResponse>() {
  /**
   * Volatile so a constructor cached by one thread is visible to the others; threads racing here
   * each look up the same constructor and store an equal reference.
   */
  @Volatile
  private var constructorRef: Constructor<ArticleCommentFeedResponse>? = null
  /**
   * The position of each name is the index selectName returns in fromJson, so reordering these
   * names breaks the when branches.
   */
  private val options: Options = Options.of("articles", "users", "comments", "entries", "cursor")
  public override fun fromJson(reader: JsonReader): ArticleCommentFeedResponse {
    // Every bit starts set, meaning every defaultable parameter takes its default; only bit 4, the
    // cursor parameter, is ever cleared.
    var maskIndex: Int = -1
    reader.beginObject()
    var articles: List<Article>? = null
    var users: List<User>? = null
    var comments: List<ArticleComment>? = null
    var entries: List<ArticleCommentFeedEntry>? = null
    var cursor: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key that is present with a JSON null fails immediately, unlike a missing key, which
          // is reported only after the object ends.
          articles = articlesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("articles",
              "articles", reader)
        }
        1 -> {
          users = usersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("users", "users",
              reader)
        }
        2 -> {
          comments = commentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments",
              "comments", reader)
        }
        3 -> {
          entries = entriesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entries",
              "entries", reader)
        }
        4 -> {
          cursor = cursorAdapter.fromJson(reader)
          // Clears bit 4 (value 16): -1 and 0xffffffef gives 0xffffffef. This happens even when
          // the JSON value is null, so an explicit null cursor is passed rather than defaulted.
          maskIndex = maskIndex and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested array or object, so unknown keys of any shape are
          // ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only if a cursor key was read; then no default is needed and the ordinary constructor
    // runs.
    return if (maskIndex == 0xffffffef.toInt()) {
      ArticleCommentFeedResponse(
          articles = articles ?: throw Util.missingProperty("articles", "articles", reader),
          users = users ?: throw Util.missingProperty("users", "users", reader),
          comments = comments ?: throw Util.missingProperty("comments", "comments", reader),
          entries = entries ?: throw Util.missingProperty("entries", "entries", reader),
          cursor = cursor
      )
    } else {
      // The parameter types are the four lists, the String, the int mask and the marker, matching
      // Kotlin's default-argument constructor; the first lookup is stored for reuse.
      val localConstructor: Constructor<ArticleCommentFeedResponse> = this.constructorRef
          ?: ArticleCommentFeedResponse::class.java.getDeclaredConstructor(List::class.java, List::class.java, List::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Bit 4 is still set in the mask passed here, so that constructor substitutes cursor's
      // declared default of null. Missing lists still throw before the reflective call.
      @Suppress("UNCHECKED_CAST")
      localConstructor.newInstance(
          articles ?: throw Util.missingProperty("articles", "articles", reader),
          users ?: throw Util.missingProperty("users", "users", reader),
          comments ?: throw Util.missingProperty("comments", "comments", reader),
          entries ?: throw Util.missingProperty("entries", "entries", reader),
          cursor,
          maskIndex,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, `value`: ArticleCommentFeedResponse?): Unit {
    if (`value` == null) {
      // Null values are rejected rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("articles")
    articlesAdapter.toJson(writer, `value`.articles)
    writer.name("users")
    usersAdapter.toJson(writer, `value`.users)
    writer.name("comments")
    commentsAdapter.toJson(writer, `value`.comments)
    writer.name("entries")
    entriesAdapter.toJson(writer, `value`.entries)
    writer.name("cursor")
    cursorAdapter.toJson(writer, `value`.cursor)
    writer.endObject()
  }

  public override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ArticleCommentFeedResponse").append(')') }

  /**
   * Each per-field adapter is fetched from moshi once, when this adapter is built; the empty set
   * means no qualifier annotations apply.
   */
  private val articlesAdapter: JsonAdapter<List<Article>> = moshi.adapter(Types.newParameterizedType(List::class.java, Article::class.java), emptySet(), "articles")

  private val usersAdapter: JsonAdapter<List<User>> = moshi.adapter(Types.newParameterizedType(List::class.java, User::class.java), emptySet(), "users")

  private val commentsAdapter: JsonAdapter<List<ArticleComment>> = moshi.adapter(Types.newParameterizedType(List::class.java, ArticleComment::class.java), emptySet(), "comments")

  private val entriesAdapter: JsonAdapter<List<ArticleCommentFeedEntry>> = moshi.adapter(Types.newParameterizedType(List::class.java, ArticleCommentFeedEntry::class.java), emptySet(), "entries")

  private val cursorAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "cursor")
}

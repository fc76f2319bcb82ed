/*
 * Tests the stream content provider through the application's ContentResolver. The @Before step
 * first checks that the authority the provider reports is the one the manifest resolves to this
 * class, then registers the provider under it. Tests write rows with insert and bulkInsert and
 * read back one column with the column helper, which walks the cursor into a list in the given
 * sort order. They cover articles read in stream order, selection arguments and the limit query
 * parameter, an article keeping its first write while a storyline is replaced, and the
 * unfollowed-storyline view filtered by the caller's selection.
 */
package com.yahoo.doubleplay.provider

import android.app.Application
import android.content.ContentValues
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamProviderTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val resolver = context.contentResolver

    @Before
    fun install() {
        // The authority that the provider names is the one that the manifest declares it under.
        val authority = StreamProvider.getAuthority(context)
        // resolveContentProvider returns null when no manifest entry matches, so the !! fails the
        // setup before any test body runs.
        assertEquals(StreamProvider::class.java.name, context.packageManager.resolveContentProvider(authority, 0)!!.name)
        Robolectric.setupContentProvider(StreamProvider::class.java, authority)
    }

    /**
     * Ints go in as integers so numeric columns such as total_count and unread_count hold numbers;
     * every other value is stored as its string form.
     */
    private fun values(vararg pairs: Pair<String, Any>) = ContentValues().apply {
        pairs.forEach { (k, v) -> if (v is Int) put(k, v) else put(k, v.toString()) }
    }

    /**
     * Queries only the one column. The default sort "_id" gives insertion order for tables that
     * have that column. use closes the cursor, and the sequence ends when moveToNext runs out of
     * rows.
     */
    private fun column(uri: Uri, column: String, selection: String? = null, args: Array<String>? = null, sort: String = "_id"): List<String?> =
        resolver.query(uri, arrayOf(column), selection, args, sort)!!.use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }

    @Test
    fun answersTheStreamsArticlesInStreamOrder() {
        val articles = StreamProvider.getArticleUri(context)
        // bulkInsert returns how many rows it wrote, here 3.
        assertEquals(3, resolver.bulkInsert(articles, arrayOf(values("uuid" to "a1", "data" to "Storm"),
            values("uuid" to "a2", "data" to "Election"), values("uuid" to "a3", "data" to "Not in the stream"))))
        // Stream rows name articles by uuid, a2 before a1. a3 is never put in the stream.
        resolver.bulkInsert(StreamProvider.getStreamUri(context), arrayOf(values("uuid" to "a2"), values("uuid" to "a1")))

        // Sorting on stream._id follows stream order, so a2's "Election" comes before a1's
        // "Storm", and a3 is left out because it has no stream row.
        assertEquals(listOf("Election", "Storm"), column(StreamProvider.getStreamContentUri(context), "data", sort = "stream._id"))
        assertEquals(listOf("Storm"), column(articles, "data", "uuid = ?", arrayOf("a1")))
        // limit=1 keeps one row; with the default _id sort that is the first article inserted,
        // "Storm".
        assertEquals(listOf("Storm"), column(articles.buildUpon().appendQueryParameter("limit", "1").build(), "data"))
    }

    @Test
    fun anArticleIsKeptFirstAndAStorylineIsReplaced() {
        val articles = StreamProvider.getArticleUri(context)
        resolver.insert(articles, values("uuid" to "a1", "data" to "First"))
        // Same uuid again: the query still shows only "First", so the later write does not
        // overwrite.
        resolver.insert(articles, values("uuid" to "a1", "data" to "Second"))
        assertEquals(listOf("First"), column(articles, "data"))

        val storylines = StreamProvider.getStorylineUri(context)
        resolver.insert(storylines, values("id" to "s1", "title" to "Old", "total_count" to 1))
        // Same id again: the listing shows "New" and no "Old", so a storyline row is replaced
        // rather than duplicated.
        resolver.insert(storylines, values("id" to "s1", "title" to "New", "total_count" to 2))
        resolver.insert(storylines, values("id" to "s2", "title" to "Other", "total_count" to 1))
        // Following s1 for ann leaves s2 as the only unfollowed storyline.
        resolver.insert(StreamProvider.getFollowedStorylineUri(context),
            values("storyline_id" to "s1", "storyline_title" to "New", "username" to "ann", "unread_count" to 3))

        assertEquals(listOf("New", "Other"), column(storylines, "title", sort = "id"))
        assertEquals(listOf("Other"), column(StreamProvider.getUnfollowedStorylineUri(context), "title", sort = "id"))
        // delete returns the number of rows removed, here 1.
        assertEquals(1, resolver.delete(storylines, "id = ?", arrayOf("s2")))
        assertEquals(listOf("New"), column(storylines, "title", sort = "id"))
    }

    @Test
    fun unfollowedStorylinesAreFilteredByTheCallersSelection() {
        val storylines = StreamProvider.getStorylineUri(context)
        resolver.insert(storylines, values("id" to "s1", "title" to "Storm", "total_count" to 2))
        resolver.insert(storylines, values("id" to "s2", "title" to "Election", "total_count" to 1))
        resolver.insert(storylines, values("id" to "s3", "title" to "Followed", "total_count" to 1))
        resolver.insert(StreamProvider.getFollowedStorylineUri(context),
            values("storyline_id" to "s3", "storyline_title" to "Followed", "username" to "ann", "unread_count" to 1))

        // total_count = 1 matches s2 and s3, but s3 is followed, so only s2's "Election" is left.
        // s1 fails the selection with its count of 2.
        assertEquals(listOf("Election"),
            column(StreamProvider.getUnfollowedStorylineUri(context), "title", "total_count = ?", arrayOf("1"), "id"))
    }
}

/*
 * Drives StreamProvider through the ContentResolver: bulk inserts of event rows with filtered
 * queries, a join of nominees to their details, and the uis table's handling of a repeated term.
 * column reads the first projected column of every row, sorted by _id, into a list that keeps
 * nulls.
 */
package com.yahoo.mobile.client.android.homerun.provider

import android.app.Application
import android.content.ContentValues
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamProviderTest {
    private val resolver = ApplicationProvider.getApplicationContext<Application>().contentResolver

    /**
     * Builds one event row, with its link derived from the uuid.
     */
    private fun event(uuid: String, type: String, title: String) = ContentValues().apply {
        put("uuid", uuid); put("event_type", type); put("title", title); put("link", "https://example.com/$uuid")
    }

    /**
     * Sorting by "_id" follows an "uuid as _id" alias when the projection has one, since SQLite
     * resolves ORDER BY names against result aliases first.
     */
    private fun column(uri: android.net.Uri, projection: Array<String>, selection: String?, args: Array<String>?): List<String?> =
        resolver.query(uri, projection, selection, args, "_id")!!.use { c ->
            val values = mutableListOf<String?>()
            while (c.moveToNext()) values.add(c.getString(0))
            values
        }

    @Test
    fun storesEventsAndAnswersTheVideoScreensQuery() {
        Robolectric.setupContentProvider(StreamProvider::class.java, "com.yahoo.mobile.client.android.homerun.provider.StreamProvider")

        // bulkInsert returns the number of rows stored, here all 3.
        val stored = resolver.bulkInsert(StreamProvider.eventsFeedUri, arrayOf(event("v1", "video", "Red carpet"), event("n1", "news", "Winners"), event("v2", "video", "Backstage")))

        assertEquals(3, stored)
        // Only the two video rows match the filter, in uuid order: v1, then v2.
        assertEquals(listOf("Red carpet", "Backstage"), column(StreamProvider.eventsFeedUri, arrayOf("title", "uuid as _id"), "event_type = ?", arrayOf("video")))
        // The alias makes the sort by uuid, so n1 comes first although it was inserted second.
        assertEquals(listOf("n1", "v1", "v2"), column(StreamProvider.eventsFeedUri, arrayOf("uuid as _id"), null, null))
    }

    @Test
    fun nomineesJoinTheirDetailsAndEntitiesAreReplacedByTerm() {
        Robolectric.setupContentProvider(StreamProvider::class.java, "com.yahoo.mobile.client.android.homerun.provider.StreamProvider")
        resolver.bulkInsert(StreamProvider.eventsNomineesDetailUri, arrayOf(ContentValues().apply { put("uuid", "d1") }))
        resolver.bulkInsert(StreamProvider.eventsNomineesUri, arrayOf(ContentValues().apply { put("detail_uuid", "d1") }, ContentValues().apply { put("detail_uuid", "d9") }))

        // Each nominee comes back even when no detail matches: d1 joins, and d9 gives a null
        // detail uuid.
        assertEquals(listOf("d1", null), column(StreamProvider.eventsNomineesDetailJoinUri, arrayOf("tentpole_events_nominees_detail.uuid"), null, null))

        resolver.insert(StreamProvider.uisUri, ContentValues().apply { put("term", "oscars") })
        resolver.insert(StreamProvider.uisUri, ContentValues().apply { put("term", "oscars") })
        assertEquals(listOf("oscars"), column(StreamProvider.uisUri, arrayOf("term"), null, null))

        // The delete reports 1 row removed, after which the table is empty.
        assertEquals(1, resolver.delete(StreamProvider.uisUri, "term = ?", arrayOf("oscars")))
        assertEquals(emptyList<String?>(), column(StreamProvider.uisUri, arrayOf("term"), null, null))
    }
}

/*
 * Tests two stream entities. The facts meta entity must survive a write and read through an
 * Android Parcel, keeping its list order and its null list. The recently viewed entity must parse
 * its first item id with Gson from nested JSON.
 */
package com.yahoo.doubleplay.stream.data.entity

import android.app.Application
import android.os.Parcel
import com.google.gson.Gson
import com.yahoo.doubleplay.stream.data.entity.meta.response.FactEntity
import com.yahoo.doubleplay.stream.data.entity.meta.response.FactsMetaEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class StreamEntitiesTest {

    /**
     * Writes, rewinds and reads back in one parcel. Without setDataPosition(0) the read would
     * start at the end of the written data. The finally returns the parcel to its pool even when
     * reading throws.
     */
    private fun FactsMetaEntity.throughParcel(): FactsMetaEntity {
        val parcel = Parcel.obtain()
        try {
            writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return FactsMetaEntity.CREATOR.createFromParcel(parcel)
        } finally {
            parcel.recycle()
        }
    }

    @Test
    fun factsComeBackFromAParcelInOrderAndAMissingListStaysMissing() {
        val facts = listOf(
            FactEntity("Read more", "https://news.example/a", "Water boils at 100 C.", "Boiling", "Science"),
            FactEntity(null, null, "The moon has no air.", "Moon", null),
        )
        val meta = FactsMetaEntity("facts", "Did you know", "hub", facts)
        // Equality of the whole meta entity checks every field of every fact, including the nulls
        // in the second fact.
        assertEquals(meta, meta.throughParcel())
        assertNull(FactsMetaEntity("facts", "Did you know", "hub", null).throughParcel().facts)

        // A fact is a hub fact, known by its title and summary.
        assertEquals(StreamItemEntityType.HUB_FACT, facts[1].getType())
        // The id is the title followed directly by the summary, with no separator between them.
        assertEquals("MoonThe moon has no air.", facts[1].getId())
    }

    @Test
    fun theFirstRecentlyViewedItemIdIsReadFromTheFirstTupleOrIsZero() {
        val gson = Gson()
        val json = """{"type":"pv","items":{"items":[{"tuple":{"itemIds":[{"id":42},{"id":7}]}},
            {"tuple":{"itemIds":[{"id":9}]}}]}}"""
        // 42 is the first id of the first tuple; the second id and the second tuple are ignored.
        assertEquals(42, gson.fromJson(json, RecentViewsEntity::class.java).firstItemId)
        // These three lines each remove one more level: an empty id list, then a missing tuple,
        // then missing items. Every case gives 0.
        assertEquals(0, gson.fromJson("""{"items":{"items":[{"tuple":{"itemIds":[]}}]}}""", RecentViewsEntity::class.java).firstItemId)
        assertEquals(0, gson.fromJson("""{"items":{"items":[{}]}}""", RecentViewsEntity::class.java).firstItemId)
        assertEquals(0, gson.fromJson("""{}""", RecentViewsEntity::class.java).firstItemId)
    }
}

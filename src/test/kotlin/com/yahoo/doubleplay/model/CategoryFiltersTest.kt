/*
 * Checks how CategoryFilters is read from and written to a Parcel, and how it is turned into a
 * string, a cache key and query parameters. The filters helper builds an instance by writing the
 * layout that CREATOR reads: the list of CategoryFilter entries, then one byte for the video flag.
 */
package com.yahoo.doubleplay.model

import android.app.Application
import android.os.Parcel
import com.yahoo.doubleplay.model.CategoryFilters.CategoryFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategoryFiltersTest {

    private fun filters(video: Boolean, vararg filters: CategoryFilter): CategoryFilters {
        val parcel = Parcel.obtain()
        parcel.writeList(filters.toList())
        parcel.writeByte(if (video) 1 else 0)
        // Rewinds so CREATOR reads from the first byte written. The parcel is recycled once
        // CREATOR has returned.
        parcel.setDataPosition(0)
        return CategoryFilters.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun filtersKeepTheirKindsAndVideoFlagOverAParcel() {
        // The key and the region parameter depend on the default locale. It is pinned to US and
        // restored in finally so other tests are not affected.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
            // In the sorted order that a made set of filters is parcelled in.
            val sports = filters(true,
                CategoryFilter(CategoryFilter.CATEGORY, "SPORTS"),
                CategoryFilter(CategoryFilter.LEAGUE, "a"),
                CategoryFilter(CategoryFilter.LEAGUE, "b"),
                CategoryFilter(CategoryFilter.TEAM, "y"))
            assertEquals("video:SPORTS,league-a,league-b,team-y", sports.toString())
            // The key is the string form followed by the locale's language tag, which is "-en-US"
            // here.
            assertEquals("video:SPORTS,league-a,league-b,team-y-en-US", sports.key)
            val params = sports.toQueryParams()
            assertEquals("SPORTS", params["category"])
            // The two leagues are joined with a comma in list order, giving "a,b".
            assertEquals("a,b", params["leagues"])
            assertEquals("y", params["teams"])
            // A video flag of true is sent as "1", and the region comes from the pinned locale.
            assertEquals("1", params["video"])
            assertEquals("US", params["region"])

            val parcel = Parcel.obtain()
            sports.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val back = CategoryFilters.CREATOR.createFromParcel(parcel)
            parcel.recycle()
            // Equality after writeToParcel and CREATOR shows that both the entries and the video
            // flag survive the round trip.
            assertEquals(sports, back)
            assertTrue(back.isVideo)

            // An entity replaces what came before it; an author is a named category.
            assertEquals("entity-seahawks", filters(false, CategoryFilter(CategoryFilter.ENTITY, "seahawks")).toString())
            assertTrue(filters(false, CategoryFilter(CategoryFilter.CATEGORY, "author-ann")).hasAuthorFilter())
            assertFalse(filters(false, CategoryFilter(CategoryFilter.ENTITY, "author-ann")).hasNamedCategory())
        } finally {
            Locale.setDefault(locale)
        }
    }
}

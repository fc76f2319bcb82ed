package com.yahoo.homerun

import android.app.Application
import android.content.Intent
import android.os.Parcel
import com.yahoo.doubleplay.model.CategoryFilters
import com.yahoo.doubleplay.model.CategoryFilters.CategoryFilter
import com.yahoo.doubleplay.model.content.UserInterest
import com.yahoo.mobile.client.android.homerun.activity.EntityContentFragmentActivity
import com.yahoo.mobile.client.android.homerun.activity.HomerunContentFragmentActivity
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentScreensTest {

    private fun filters(video: Boolean, vararg filters: CategoryFilter): CategoryFilters {
        val parcel = Parcel.obtain()
        parcel.writeList(filters.toList())
        parcel.writeByte(if (video) 1 else 0)
        parcel.setDataPosition(0)
        return CategoryFilters.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun entityContentShowsTheEntitysLabelAndClosesWithTheScaleDown() {
        val intent = Intent(Intent.ACTION_VIEW)
            .putExtra("com.yahoo.mobile.client.android.homerun.activity.EXTRA_KEY_ENTITY_CONTENT_CATEGORY_FILTER",
                filters(false, CategoryFilter(CategoryFilter.ENTITY, "seahawks")))
            .putExtra("com.yahoo.mobile.client.android.homerun.activity.EXTRA_KEY_ENTITY_CONTENT_LABEL", "Seattle Seahawks")
        ShadowLog.clear()
        val activity = Robolectric.buildActivity(EntityContentFragmentActivity::class.java, intent).setup().get()

        assertEquals("Seattle Seahawks", activity.title.toString())
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").any { it.msg == "start EntityContentFragmentActivity" })

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(R.anim.slide_right_in, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
        assertEquals(R.anim.scale_full_to_small, shadowOf(activity).pendingTransitionExitAnimationResourceId)
    }

    @Test
    fun homerunContentIgnoresAPickedInterestAndClosesWithTheScaleDown() {
        val activity = Robolectric.buildActivity(HomerunContentFragmentActivity::class.java).setup().get()
        val title = activity.title.toString()
        activity.onUserInterestSelected(UserInterest().apply { id = "i1"; name = "Science" })
        assertEquals(title, activity.title.toString())
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(R.anim.slide_right_in, shadowOf(activity).pendingTransitionEnterAnimationResourceId)
        assertEquals(R.anim.scale_full_to_small, shadowOf(activity).pendingTransitionExitAnimationResourceId)
    }

    @Test
    fun filtersKeepTheirKindsAndVideoFlagOverAParcel() {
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
            assertEquals("video:SPORTS,league-a,league-b,team-y-en-US", sports.key)
            val params = sports.toQueryParams()
            assertEquals("SPORTS", params["category"])
            assertEquals("a,b", params["leagues"])
            assertEquals("y", params["teams"])
            assertEquals("1", params["video"])
            assertEquals("US", params["region"])

            val parcel = Parcel.obtain()
            sports.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            val back = CategoryFilters.CREATOR.createFromParcel(parcel)
            parcel.recycle()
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

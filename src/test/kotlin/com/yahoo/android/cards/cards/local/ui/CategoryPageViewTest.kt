/*
 * Robolectric test of CategoryPageView.bindCategory against a LocalCard row count. It checks each
 * listing's name, review count, distance text and rating picture, and that a fourth row pads the
 * page. It checks that a click opens the listing's link. It then rebinds to a count of 1 and
 * checks the same row views are reused and the extra ones hidden.
 */
package com.yahoo.android.cards.cards.local.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yahoo.android.cards.cards.local.LocalCard
import com.yahoo.android.cards.cards.local.model.Category
import com.yahoo.android.cards.cards.local.model.Listing
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategoryPageViewTest {

    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun pageShowsEachBusinessWithItsReviewsDistanceAndRatingAndPadsToTheChosenRowCount() {
        // A real started activity is needed so the click's startActivity can be read back from its
        // shadow.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        val page = CategoryPageView(activity)
        // Three listings against a count of 4, so one padding row is expected. The third listing's
        // Float.MAX_VALUE distance and zero rating probe the empty cases.
        page.bindCategory(Category(listOf(
            Listing("Cafe", "", 12, 0.46f, 4.4f, "https://local.test/cafe"),
            Listing("Diner", "", 3, 50.5f, 2.6f, null),
            Listing("Deli", "", 0, Float.MAX_VALUE, 0f, null))), LocalCard(4))

        assertEquals(4, page.childCount)
        val (cafe, diner, deli, empty) = (0..3).map { page.getChildAt(it) }
        // 0.46 is expected as "0.5 mi", keeping one decimal.
        assertEquals(listOf("Cafe", "12 reviews", "0.5 mi"), listOf(R.id.local_card_listing_name_textview,
            R.id.local_card_listing_review_count_textview, R.id.local_card_listing_distance_textview).map { text(cafe, it) })
        // 50.5 is expected as "51 mi", with no decimal.
        assertEquals("51 mi", text(diner, R.id.local_card_listing_distance_textview))
        // A Float.MAX_VALUE distance is expected to show no text at all.
        assertEquals("", text(deli, R.id.local_card_listing_distance_textview))
        // Ratings 4.4, 2.6 and 0 are expected to map to the 4, 3 and 0 pictures, matching a round
        // to the nearest whole value.
        assertEquals(listOf(R.drawable.local_rating_4, R.drawable.local_rating_3, R.drawable.local_rating_0),
            listOf(cafe, diner, deli).map { shadowOf(it.findViewById<ImageView>(R.id.local_card_listing_rating_imageview).drawable).createdFromResId })
        assertEquals(View.INVISIBLE, empty.findViewById<View>(R.id.local_card_listing_separator).visibility)

        // The Cafe listing is the only one with a link; its click should start ACTION_VIEW on that
        // link.
        cafe.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://local.test/cafe", opened.dataString)

        page.bindCategory(Category(listOf(Listing("Bar", "", 1, 1f, 5f, null))), LocalCard(1))
        // With a count of 1, the four children remain, but those past the first are GONE rather
        // than INVISIBLE.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.GONE), (0..3).map { page.getChildAt(it).visibility })
        // The cafe variable still refers to the first row view, which now shows the new listing.
        assertEquals("Bar", text(cafe, R.id.local_card_listing_name_textview))
        controller.destroy()
    }
}

/*
 * Checks the credits screen end to end under Robolectric. It starts the activity, forces the
 * library list to lay out, reads the text of each row, and clicks one row to see which page it
 * opens.
 */
package com.yahoo.doubleplay.sidebar.presentation.view.activity

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CreditsActivityTest {

    /**
     * Returns null when the view is hidden, so a row with no value for a line can be asserted as
     * null rather than as empty text.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString()

    @Test
    fun theAppsLibrariesAreListedByNameWithTheirAuthorsOrganizationAndLicenseAndOpenTheirWebsite() {
        val activity = Robolectric.buildActivity(CreditsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.credits_list)
        // A RecyclerView attaches no child rows until it is measured and laid out. An exact height
        // of 4000 pixels leaves room for all five rows to be children at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 4000)

        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // The list comes sorted by name from the app's library list.
        assertEquals(listOf("AboutLibraries", "Glide", "Gson", "Lottie", "Retrofit"), rows.map { it.text(R.id.library_name) })
        // In the sorted names, index 2 is Gson.
        val gson = rows[2]
        assertEquals("Joel Leitch, Inderjeet Singh", gson.text(R.id.library_author))
        assertEquals("Google, Inc.", gson.text(R.id.library_organization))
        assertEquals("Apache License 2.0", gson.text(R.id.library_license))
        // A library without an organization shows no organization line.
        assertEquals(null, rows[0].text(R.id.library_organization))

        // The click is expected to start a view intent for the library's website, which is read
        // back from the shadow's queue of started activities.
        gson.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://github.com/google/gson", opened.dataString)
    }
}

/*
 * Tests the region picker screen: its action-bar title, one row per supported region labelled in
 * that region's language, a check mark only on the current region, and that tapping a row or the
 * title closes the screen with RESULT_OK. Regions is a process-wide singleton, so the current
 * region is saved before each test and restored after it, keeping one test's choice out of the
 * next.
 */
package com.yahoo.doubleplay.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.IdRes
import com.yahoo.doubleplay.region.Regions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegionsSettingScreenTest {
    private lateinit var savedRegion: String

    @Before
    fun saveRegion() {
        savedRegion = Regions.getInstance().currentRegion
    }

    @After
    fun restoreRegion() {
        Regions.getInstance().setCurrentRegion(savedRegion)
    }

    private fun open(): RegionsSettingActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), RegionsSettingActivity::class.java)
        val activity = Robolectric.buildActivity(RegionsSettingActivity::class.java, intent).setup().get()
        // Idling lets the list and action bar finish the setup work posted during launch before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun listsTheRegionsInTheirLanguagesChecksTheCurrentOneAndKeepsTheTappedOne() {
        Regions.getInstance().setCurrentRegion("fr-FR")
        val activity = open()
        // The title sits in the action bar's custom view, not in the activity's content view.
        val title = activity.actionBar!!.customView.findViewById<TextView>(IdRes.categoryTextView)
        assertEquals("Choose your region", title.text.toString())

        val list = activity.findViewById<ListView>(IdRes.lvRegionList)
        // Rows are built straight from the adapter, not read from the ListView's children, so
        // every region is checked even where layout would show only some.
        val rows = (0 until list.adapter.count).map { list.adapter.getView(it, null, list) }
        val labels = rows.map { it.findViewById<TextView>(IdRes.tvRegionName).text.toString() }
        assertEquals(Regions.SUPPORTED_REGIONS.size, labels.size)
        assertEquals("United States (English)", labels[0])
        assertEquals("France (français)", labels[Regions.SUPPORTED_REGIONS.indexOf("fr-FR")])
        // The expected label keeps its two spaces exactly as the adapter produces them.
        assertEquals("Maktoob  (العربية)", labels[Regions.SUPPORTED_REGIONS.indexOf("ar-AE")])
        val checked = rows.filter { it.findViewById<View>(IdRes.ivSelectedRegion).visibility == View.VISIBLE }
        // Each row's tag holds its region code, so the visible check marks map to codes; only
        // fr-FR may be checked.
        assertEquals(listOf("fr-FR"), checked.map { it.tag })

        // Clicking position 1, which the next assertion expects to be en-GB, makes it the current
        // region and closes the screen with RESULT_OK.
        list.performItemClick(list.getChildAt(1), 1, 1)
        assertEquals("en-GB", Regions.getInstance().currentRegion)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun aTapOnTheTitleClosesWithTheRegionKept() {
        Regions.getInstance().setCurrentRegion("de-DE")
        val activity = open()
        // Tapping the title closes the screen but keeps de-DE as the region.
        activity.actionBar!!.customView.findViewById<TextView>(IdRes.categoryTextView).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("de-DE", Regions.getInstance().currentRegion)
    }
}

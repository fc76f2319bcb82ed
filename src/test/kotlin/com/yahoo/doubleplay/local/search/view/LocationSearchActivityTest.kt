/*
 * Drives the location search screen under Robolectric against the local test servers, with a
 * places file that one test writes into the servers' data directory and that is deleted after
 * every test. Each test starts the screen through launch, which keeps its controller so the @After
 * step can tear the activity down. waitFor runs the main looper and lays out the suggestion list
 * until the expected rows appear. One test types a query and picks a suggestion, then checks the
 * result and the stored location. The other steps through the permission dialog that detecting the
 * location shows.
 */
package com.yahoo.doubleplay.local.search.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import servers.LocalServers
import java.io.File

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class LocationSearchActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Only the first test fills this file; it is deleted after every test, so a later test never
     * sees an earlier test's places.
     */
    private val places = File(LocalServers.dataDir, "locations.json")

    @Before
    fun startServers() {
        LocalServers.start()
    }

    private var screen: ActivityController<LocationSearchActivity>? = null

    @After
    fun closeAndRemovePlaces() {
        // Runs the activity through pause, stop and destroy so nothing of it outlives the test.
        // delete returns false without error when no places file was written.
        screen?.pause()?.stop()?.destroy()
        places.delete()
    }

    /**
     * The pageTypeKey value "minihome" is what the second test later finds as the permission
     * dialog's title. setup takes the activity through create, start and resume before get returns
     * it.
     */
    private fun launch(): Activity {
        val intent = Intent(app, LocationSearchActivity::class.java)
            .putExtra(LocationSearchActivity.sectionNameKey, "Local")
            .putExtra(LocationSearchActivity.pageTypeKey, "minihome")
        return Robolectric.buildActivity(LocationSearchActivity::class.java, intent).setup().also { screen = it }.get()
    }

    /**
     * Expects each child of the list to be a TextView. It reads only rows that are laid out, so it
     * stays empty until the list has been measured and laid out.
     */
    private fun RecyclerView.names() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    /**
     * Polls for up to 10 seconds. Each round runs the pending main-looper tasks, measures and lays
     * out the list at 480 by 800, and then checks done. A RecyclerView adds no child views without
     * a layout pass. The 20 ms sleep gives work on other threads time to finish.
     */
    private fun waitFor(list: RecyclerView, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 800)
            if (done()) return
            Thread.sleep(20)
        }
        // The message lists whatever names were showing, so an empty list can be told apart from a
        // wrong one.
        throw AssertionError("the suggestions did not come in time: ${list.names()}")
    }

    @Test
    fun typedTextListsTheMatchingPlacesAndAPickedPlaceBecomesTheStoredLocation() {
        // Two of the three places contain "spring" when case is ignored. The expected order, IL
        // then MA, is their order in the file.
        places.writeText("""[{"locationName":"Springfield, IL","woeId":"2497646"},
            {"locationName":"Boston, MA","woeId":"2367105"},{"locationName":"Springfield, MA","woeId":"2497671"}]""")
        val activity = launch()
        val list = activity.findViewById<RecyclerView>(R.id.location_search_suggestions_recycler_view)
        val bar = activity.findViewById<EditText>(R.id.location_search_bar)

        // The surrounding spaces and lower case check that the query is trimmed and matched
        // without regard to case. "Springfield, IL" and "Springfield, MA" match it, and "Boston,
        // MA" does not.
        bar.setText("  spring ")
        waitFor(list) { list.names().isNotEmpty() }
        assertEquals(listOf("Springfield, IL", "Springfield, MA"), list.names())

        // Child 1 is the second suggestion, "Springfield, MA". Picking it fills the bar with its
        // name, returns RESULT_OK, finishes the screen and stores the place's woeId and city name
        // through SharedStore.
        list.getChildAt(1).performClick()
        assertEquals("Springfield, MA", bar.text.toString())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        val stored = SharedStore(app).getLocation()
        assertEquals("2497671" to "Springfield, MA", stored.woeId to stored.cityName)
    }

    @Test
    fun detectingTheLocationAsksForThePermissionUntilItIsGrantedThenReturnsTheGrant() {
        val activity = launch()
        val detect = activity.findViewById<TextView>(R.id.location)

        // ACCESS_COARSE_LOCATION has not been granted yet, so the tap shows a dialog titled with
        // the page type that launch passed in.
        detect.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("minihome", shadowOf(dialog).title.toString())
        // Declining leaves the screen open and the button text unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)
        assertEquals("Detect my location", detect.text.toString())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        Thread.sleep(600) // the button takes one tap in 500 ms
        detect.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Once the permission is granted, the tap finishes the screen with RESULT_OK and puts the
        // locationGranted flag under bundleFlagKey in the result intent.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(
            LocationDialogUtil.locationGranted,
            shadowOf(activity).resultIntent.getStringExtra(LocationDialogUtil.bundleFlagKey)
        )
    }
}

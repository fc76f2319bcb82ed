/*
 * Checks the location picker sheet over a login activity of the full application: its peek height,
 * its texts, the permission flow and its close action. A denied request must bring the button back
 * along with a reason. Once the application holds the permission, a tap must log the fetch event.
 * The replacement servers start once per class. After each test, any dialog still shown is
 * dismissed before the activity ends.
 */
package ai.zalvilix.wire.feed.setttings

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.Manifest
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Looper
import com.yahoo.mobile.client.android.yahoo.MainApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import servers.LocalServers
import sheet.BottomSheetHost
import java.time.Duration

// The sheet's event goes to the session of the application's component.
@Config(application = MainApplication::class)
@RunWith(RobolectricTestRunner::class)
class LocationPickerSheetTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    companion object {
        @JvmStatic
        @BeforeClass
        fun startServers() = LocalServers.start()
    }

    @After
    fun finish() {
        // Any dialog still shown is dismissed first, so no sheet outlives the activity that finish
        // then destroys.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        ComposeScreens.finish(controller)
    }

    /**
     * Up to 100 rounds of 50 ms of looper time with no real sleep, so at most 5 s of shadow time.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return true
        }
        return false
    }

    @Test
    fun peeksAtThreeFifthsOfTheScreenAndAsksForTheLocationUntilTheUserGrantsIt() {
        val activity = controller.setup().get()
        activity.navController.showSheet(LocationPickerSheet())
        assertTrue(waitFor { "Use my location" in ComposeScreens.texts(activity) })
        // single() also asserts that exactly one bottom sheet host is attached.
        val host = activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetHost>().single()
        // Three fifths of the system screen height in pixels, truncated; for example, a height of
        // 800 px gives 480.
        assertEquals((Resources.getSystem().displayMetrics.heightPixels * 0.6).toInt(), host.behavior!!.peekHeight)
        assertTrue(ComposeScreens.texts(activity).containsAll(listOf("Search for a place", "Done")))

        // Refused: the spinner that the request shows goes and the sheet says why.
        ComposeScreens.tap(activity, "Use my location")
        // Robolectric records the request instead of showing a system dialog, so the test answers
        // it itself below.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), request.requestedPermissions.toList())
        // While the request is pending, the button's text is gone from the tree.
        assertFalse("Use my location" in ComposeScreens.texts(activity))
        // Delivers a denial under the same request code and permissions that were asked for.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(waitFor { "Allow location access to use where you are" in ComposeScreens.texts(activity) })
        assertTrue("Use my location" in ComposeScreens.texts(activity))

        // Granted: the device's location is asked for at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // The log is cleared so that the event found below can only come from this tap.
        ShadowLog.clear()
        ComposeScreens.tap(activity, "Use my location")
        // The fetch event is matched by its name as a prefix under the WireEvents tag.
        assertTrue(waitFor { ShadowLog.getLogsForTag("WireEvents").any { it.msg.startsWith("location_picker_fetch_device_location") } })

        // The header's action closes the sheet.
        ComposeScreens.tap(activity, "Done")
        // The host leaves the fragment manager once the sheet has closed.
        assertTrue(waitFor { activity.supportFragmentManager.fragments.none { it is BottomSheetHost } })
    }
}

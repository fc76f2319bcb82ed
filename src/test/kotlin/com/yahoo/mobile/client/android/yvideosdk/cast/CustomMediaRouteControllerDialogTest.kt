/*
 * Opens the cast controller dialog the way the overlay's cast button does, then checks that its
 * play and pause buttons follow the receiver's status messages. Status JSON is fed through a
 * CastDataHelper whose custom-protocol listener is the dialog's own listener. Each parse therefore
 * updates the buttons directly, and the "ended" status closes the dialog.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.mediarouter.app.MediaRouteButton
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.mobile.client.android.yvideosdk.cast.data.CastDataHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CustomMediaRouteControllerDialogTest {

    /**
     * Builds the receiver's status answer for one playback state. For example, status("paused")
     * gives {"event":"query-status-res","data":{"playbackState":"paused"}}.
     */
    private fun status(state: String) = """{"event":"query-status-res","data":{"playbackState":"$state"}}"""

    @Test
    fun castOverlayButtonOpensTheControllerDialogWhosePlayAndPauseFollowTheReceiverStatus() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The theme is set before the layout is inflated with this activity, so the inflated views
        // resolve their attributes against it.
        activity.setTheme(R.style.AppTheme)
        val overlay = LayoutInflater.from(activity)
            .inflate(R.layout.yahoo_videosdk_view_overlay_cast, FrameLayout(activity), false)
        val button = overlay.findViewById<MediaRouteButton>(R.id.yahoo_videosdk_chrome_cast)
        // The button found by id must be the custom subclass, because only its dialog factory
        // yields the custom controller fragment checked below.
        assertTrue(button is CustomMediaRouteButton)

        val fragment = button.dialogFactory.onCreateControllerDialogFragment()
        assertTrue(fragment is CustomMediaRouteControllerDialogFragment)
        fragment.show(activity.supportFragmentManager, "cast")
        // Idling the main looper runs the pending fragment transaction, so fragment.dialog exists
        // on the next line.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = fragment.dialog as CustomMediaRouteControllerDialog
        val play = dialog.findViewById<Button>(R.id.cast_play_button)!!
        val pause = dialog.findViewById<Button>(R.id.cast_pause_button)!!
        assertEquals("Play", play.text.toString())
        assertFalse(play.isEnabled)
        // Before any status arrives, both buttons are disabled.
        assertFalse(pause.isEnabled)

        // The helper stands in for the receiver side, and every message it parses reaches the
        // dialog's listener.
        val receiver = CastDataHelper().apply { addCustomProtocolListener(dialog.listener) }
        receiver.parseCustomMessage(status("paused"))
        assertTrue(play.isEnabled)
        assertFalse(pause.isEnabled)

        receiver.parseCustomMessage(status("playing"))
        assertFalse(play.isEnabled)
        assertTrue(pause.isEnabled)

        pause.performClick()
        // Pause disables itself as soon as it is clicked, before any new status comes in.
        assertFalse(pause.isEnabled)

        receiver.parseCustomMessage(status("buffering"))
        assertFalse(play.isEnabled)
        assertFalse(pause.isEnabled)
        // Buffering disables both buttons but leaves the dialog open.
        assertTrue(dialog.isShowing)

        receiver.parseCustomMessage(status("ended"))
        // The dialog's closing is checked only after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
    }
}

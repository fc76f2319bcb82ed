/*
 * Tests VoiceDialog shown as a fragment in a support FragmentActivity, with a listener that counts
 * microphone taps and dismissals. The first test checks the initial texts, status updates, and the
 * animated circle appearing once a volume is set. It then checks that a microphone tap is
 * reported, that disabling turns the button off, and that cancelling tells the listener and
 * removes the fragment. The second test checks that a dialog restored with a recreated activity
 * removes itself.
 */
package com.yahoo.mobile.client.share.search.voice

import android.app.Application
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VoiceDialogTest {
    /**
     * JUnit makes a new test-class instance for each test, so both counters start at 0 in every
     * test.
     */
    private var micTaps = 0
    private var dismissals = 0
    private val listener = object : VoiceDialogListener {
        override fun onMicrophoneClicked() {
            micTaps++
        }

        override fun onDialogDismissed() {
            dismissals++
        }
    }

    @Test
    fun theListeningDialogShowsItsStatusFollowsTheVolumeAndTellsTheListenerOfTapsAndDismissal() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = VoiceDialog(activity, listener)
        dialog.show(activity.supportFragmentManager, VoiceDialog.TAG)
        // show commits the fragment transaction asynchronously; idling the main looper runs it, so
        // dialog.view exists afterwards.
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.view!!
        val status = root.findViewById<TextView>(R.id.text_listeningStatus)
        val microphone = root.findViewById<TextView>(R.id.microphone)
        assertEquals("Initializing…", status.text.toString())
        assertEquals("Mic", microphone.text.toString())
        dialog.showStatus("Listening")
        assertEquals("Listening", status.text.toString())

        val container = root.findViewById<RelativeLayout>(R.id.listening_dialog)
        // The circle has no id, so it is found by type among the container's direct children;
        // single fails if there are none or several.
        val circle = (0 until container.childCount).map { container.getChildAt(it) }.single { it is AnimatedCircleView }
        assertEquals(View.INVISIBLE, circle.visibility)
        // The circle stays INVISIBLE until a volume is given.
        dialog.setVolume(12f)
        assertEquals(View.VISIBLE, circle.visibility)

        microphone.performClick()
        assertEquals(1, micTaps)
        // After disableMicrophone the button is disabled.
        dialog.disableMicrophone()
        assertFalse(microphone.isEnabled)

        // The cancel button tells the listener once. The fragment's removal only shows in the
        // fragment manager after the looper is idled again.
        root.findViewById<View>(R.id.cancel_button).performClick()
        assertEquals(1, dismissals)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag(VoiceDialog.TAG))
    }

    @Test
    fun aListeningDialogRestoredWithItsScreenDismissesItself() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        VoiceDialog(controller.get(), listener).show(controller.get().supportFragmentManager, VoiceDialog.TAG)
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // dialog. After idling, nothing is registered under the tag, so the restored dialog
        // dismissed itself.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag(VoiceDialog.TAG))
    }
}

/*
 * Checks that HiltTestActivity can host a plain fragment. The activity is driven through its full
 * setup, a fragment whose view is a single TextView is committed into the content container, and
 * once the main looper is drained the fragment must be resumed with its own view in place.
 */
package com.yahoo.doubleplay.test

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class HiltTestActivityTest {
    class Shown : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(inflater.context).apply { text = "hosted" }
    }

    @Test
    fun hostsAFragmentThroughToResumed() {
        val activity = Robolectric.buildActivity(HiltTestActivity::class.java).setup().get()
        val fragment = Shown()
        // commitNow runs the transaction at once instead of queueing it, so the fragment is
        // attached before the looper is drained.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Draining the main looper runs any posted lifecycle work, so the fragment can reach
        // RESUMED before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.RESUMED, fragment.lifecycle.currentState)
        assertEquals("hosted", (fragment.requireView() as TextView).text)
    }
}

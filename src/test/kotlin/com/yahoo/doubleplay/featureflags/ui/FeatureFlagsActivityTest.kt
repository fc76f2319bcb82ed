/*
 * Opens FeatureFlagsActivity and checks its preference screen. Each kind of flag gets a matching
 * control whose summary shows the remote value, and a change is stored as a local override and
 * marked "(overridden)". Text that is not a number is refused, and the sort menu item orders flags
 * by name on one tap and back to the declared order on the next. Clear all brings back the remote
 * values. Overrides live in the default SharedPreferences, which the @After hook empties so no
 * test sees another's overrides.
 */
package com.yahoo.doubleplay.featureflags.ui

import android.app.Application
import android.os.Looper
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import androidx.preference.SeekBarPreference
import androidx.preference.SwitchPreferenceCompat
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FeatureFlagsActivityTest {
    /**
     * The default preferences of the app context, the same store the test empties after each run.
     */
    private val preferences =
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Application>())

    @After
    fun dropOverrides() {
        // commit writes at once, so the clear is done before the next test starts.
        preferences.edit().clear().commit()
    }

    /**
     * Runs pending main-looper work, used after actions whose screen updates are posted.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun listsTheNewsFlagsStoresWhatIsSetSortsByNameAndClearsAll() {
        val activity = Robolectric.buildActivity(FeatureFlagsActivity::class.java).setup().get()
        idle()
        // The flags fragment is found through the activity's binding container.
        val fragment = activity.binding.flagsFragmentContainer.getFragment<FeatureFlagsFragment>()
        assertEquals("Feature flags", activity.title.toString())

        // Each kind of flag gets its control, with the remote value in its summary.
        val rubix = fragment.findPreference<SwitchPreferenceCompat>("enableRubix")!!
        assertTrue(rubix.isChecked)
        assertEquals("yconfig: true", rubix.summary)
        // The seek-bar flag starts at 5.
        assertEquals(5, fragment.findPreference<SeekBarPreference>("streamAdsBufferSize")!!.value)
        val softRefresh = fragment.findPreference<EditTextPreference>("streamSoftRefreshIntervalInSeconds")!!
        // The summary gives the allowed range, then the remote (yconfig) value and the current
        // value.
        assertEquals("range: 0..360000\nyconfig: 240, current: 240", softRefresh.summary)
        val backend = fragment.findPreference<ListPreference>("notificationsBackend")!!
        // The list flag's shown entries are its raw values.
        assertEquals(backend.entries.toList(), backend.entryValues.toList())

        // Turning a switch off stores the override on this device.
        rubix.performClick()
        idle()
        assertFalse(rubix.isChecked)
        assertFalse(activity.featureFlags.enableRubix.resolve())
        assertEquals("yconfig: true\n(overridden)", rubix.summary)
        // Runs the change listener as if "300" had been typed, so the resolved value and the
        // summary's current value both become 300.
        softRefresh.callChangeListener("300")
        assertEquals(300, activity.featureFlags.streamSoftRefreshIntervalInSeconds.resolve())
        assertEquals("range: 0..360000\nyconfig: 240, current: 300\n(overridden)", softRefresh.summary)
        // Text that is not a number is refused and leaves the flag as it was.
        assertFalse(softRefresh.callChangeListener("3oo"))
        assertEquals(300, activity.featureFlags.streamSoftRefreshIntervalInSeconds.resolve())

        // Sorting orders the flags by name; unsorting gives back the declared order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The sort item is read from the toolbar's menu.
        val sorted = activity.toolbar!!.menu.findItem(R.id.sorted)
        // In declared order the notifications backend flag comes first, at order 0.
        assertEquals(0, backend.order)
        activity.onOptionsItemSelected(sorted)
        assertTrue(sorted.isChecked)
        // Sorted by name, articleCarouselViewEnabled takes order 0.
        assertEquals(0, fragment.findPreference<SwitchPreferenceCompat>("articleCarouselViewEnabled")!!.order)
        // A second selection undoes the sort, and the backend flag is first again.
        activity.onOptionsItemSelected(sorted)
        assertEquals(0, backend.order)

        // Clear all drops the overrides: the flags read their remote values again.
        shadowOf(activity).clickMenuItem(R.id.clear_all)
        idle()
        assertTrue(rubix.isChecked)
        assertTrue(activity.featureFlags.enableRubix.resolve())
        assertEquals(240, activity.featureFlags.streamSoftRefreshIntervalInSeconds.resolve())
        // With the override gone, the summary loses its "(overridden)" line and shows 240 again.
        assertEquals("range: 0..360000\nyconfig: 240, current: 240", softRefresh.summary)
    }
}

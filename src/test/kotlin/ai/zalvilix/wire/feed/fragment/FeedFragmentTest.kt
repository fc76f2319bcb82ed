package ai.zalvilix.wire.feed.fragment

import ai.zalvilix.wire.ComposeScreens
import ai.zalvilix.wire.login.LoginActivity
import android.app.Application
import android.os.Looper
import android.os.Parcel
import androidx.core.os.bundleOf
import H.FilterType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The screen needs no part of the app's own start, whose config fetch would settle other tests' state.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FeedFragmentTest {
    private val controller = Robolectric.buildActivity(LoginActivity::class.java)

    private object TopStories : FilterType {
        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {}
    }

    @After
    fun finish() = ComposeScreens.finish(controller)

    @Test
    fun opensForTheGivenFilterAndColumnsAndNeedsAFilter() {
        val activity = controller.setup().get()
        val feed = FeedFragment().apply { arguments = bundleOf("filter" to TopStories, "columnCount" to 2) }
        activity.navController.push(feed)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(feed.isResumed)
        assertEquals(2, feed.columnCountResponse)
        assertSame(TopStories, feed.filter)

        // Without a column count the feed has none; without a filter it can't be a feed.
        val unfiltered = FeedFragment().apply { arguments = bundleOf() }
        assertEquals(0, unfiltered.columnCountResponse)
        assertThrows(IllegalArgumentException::class.java) { unfiltered.filter }
    }
}

package com.yahoo.canvass.stream.ui.view.activity

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.social.canvass.R
import com.social.canvass.core.cache.CanvassCache
import com.yahoo.canvass.stream.external.api.CanvassParams
import com.social.canvass.core.ui.view.fragment.GifSelectorFragment
import com.social.canvass.core.ui.view.fragment.GuidelinesFragment
import com.social.canvass.core.ui.view.fragment.StreamFragment
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.encoder.CanvassParamsEncoder
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.fragment.HistoryFragment
import com.yahoo.canvass.stream.ui.view.widget.CanvassBottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CanvassScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** A screen that the starts below are called from, as the app's own screens call them. */
    private val host by lazy { Robolectric.buildActivity(GuidelinesActivity::class.java).setup().get() }

    @Test
    fun aDeepLinkOpensTheStreamSheetOnItsCachedParamsAndATapOnTheDimClosesIt() {
        val message = Message().apply { messageId = "m1"; contextId = "ctx"; namespace = "news" }
        DeepLinkActivity.start(host, message, null, CanvassCache())
        assertNull(shadowOf(host).nextStartedActivity)

        DeepLinkActivity.start(host, message, CanvassParams.Builder().build(), CanvassCache())
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(DeepLinkActivity::class.java.name, intent.component!!.className)
        val key = intent.getStringExtra("canvass_cache_key")!!

        Robolectric.buildActivity(DeepLinkActivity::class.java, intent).use { controller ->
            val activity = controller.setup().get()
            val stream = activity.supportFragmentManager.findFragmentById(R.id.canvass_stream_fragment_container)
            assertEquals(key, (stream as StreamFragment).requireArguments().getString("canvass_cache_key"))
            val sheet = activity.findViewById<LinearLayout>(R.id.canvass_bottom_sheet_container)
            assertEquals(app.resources.displayMetrics.heightPixels,
                CanvassBottomSheetBehavior.from(sheet).peekHeight)
            idle()
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.canvass_stream_fragment_container).visibility)

            activity.findViewById<View>(R.id.canvass_dim_background).performClick()
            idle()
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun repliesSlideInAndTheDismissButtonClosesThemWithAnAnswer() {
        val intent = Intent(app, ReplyActivity::class.java).putExtra("canvass_cache_key", "k1")
        Robolectric.buildActivity(ReplyActivity::class.java, intent).use { controller ->
            val activity = controller.setup().get()
            val stream = activity.supportFragmentManager.findFragmentById(R.id.canvass_stream_fragment_container)
            assertEquals("k1", (stream as StreamFragment).requireArguments().getString("canvass_cache_key"))
            idle()
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.canvass_stream_fragment_container).visibility)

            activity.findViewById<View>(R.id.dismiss_image_view).performClick()
            idle()
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }
    }

    @Test
    fun theToolbarScreensHostTheirPages() {
        Robolectric.buildActivity(GifSelectorActivity::class.java).use { controller ->
            val activity = controller.setup().get()
            assertEquals("Select a GIF, toolbar", activity.findViewById<Toolbar>(R.id.canvass_toolbar).contentDescription)
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.gif_selector_container) is GifSelectorFragment)
        }
        Robolectric.buildActivity(GuidelinesActivity::class.java).use { controller ->
            val activity = controller.setup().get()
            assertTrue(activity.supportFragmentManager.findFragmentById(R.id.guidelines_container) is GuidelinesFragment)
        }
        val intent = Intent(app, TrendingTagActivity::class.java).putExtra("trending_tag", "elections")
        Robolectric.buildActivity(TrendingTagActivity::class.java, intent).use { controller ->
            val activity = controller.setup().get()
            val stream = activity.supportFragmentManager.findFragmentById(R.id.trending_tags_container)!!
            assertEquals("elections", stream.requireArguments().getString("trending_tag"))
            assertNull(stream.requireArguments().getString("canvass_cache_key"))
            assertTrue(activity.supportActionBar != null)
        }
    }

    @Test
    fun theSupportStreamTitlesItselfFromItsTitleOrTagsAndTheHistoryOpensOnEncodedParams() {
        fun title(intent: Intent): CharSequence? =
            Robolectric.buildActivity(StreamActivity::class.java, intent).use { controller ->
                val activity = controller.setup().get()
                val stream = activity.supportFragmentManager.findFragmentById(R.id.canvass_stream_fragment_container)
                    as com.yahoo.canvass.stream.ui.view.fragment.StreamFragment
                assertEquals("ctx", stream.arguments!!.getParcelable<CanvassParams>("canvassParams")!!.contextId)
                activity.supportActionBar!!.title
            }
        val stream = Intent(app, StreamActivity::class.java).putExtra("EXTRA_CONTEXT_ID", "ctx")
        assertEquals("Conversation", title(Intent(stream)))
        assertEquals("#elections, #sports", title(Intent(stream).putStringArrayListExtra(
            "EXTRA_CONTAINING_ALL_OF_THESE_TAGS", arrayListOf(" #elections", "sports", " "))))
        assertEquals("Results", title(Intent(stream).putExtra("EXTRA_DISPLAY_TITLE", "Results")
            .putStringArrayListExtra("EXTRA_CONTAINING_ALL_OF_THESE_TAGS", arrayListOf("sports"))))

        val params = CanvassParams.Builder().build().apply { screenName = ScreenName.COMMENTS }
        UserHistoryActivity.start(host, params, CanvassParamsEncoder())
        assertTrue(params.showInput)
        assertEquals(ScreenName.COMMENTS, params.screenName)
        val history = shadowOf(host).nextStartedActivity
        val key = history.getStringExtra("key")!!
        assertTrue(key.contains("\"showInput\":false") && key.contains("USER_HISTORY"))
        Robolectric.buildActivity(UserHistoryActivity::class.java, history).use { controller ->
            val activity = controller.setup().get()
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.user_history_fragment_container)
            assertEquals(key, (fragment as HistoryFragment).arguments!!.getString("key"))
            assertEquals("Comment history, toolbar", activity.findViewById<android.view.View>(R.id.canvass_toolbar).contentDescription)
        }
    }
}

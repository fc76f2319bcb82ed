/*
 * Robolectric tests that drive the slideshow screen from the intent that
 * SlideshowActivity.createIntent builds. launch parses three photo elements, builds and resumes
 * the activity, and each test idles the main looper before it reads views, because paging, layout
 * and clicks finish there. The tests cover paging and caption cutting, hiding the chrome with a
 * tap, carrying the photos through a parcelled intent, and the share overlay writing the stored
 * saved flag and queuing a service intent. They also check the like and dislike overlays with and
 * without stored topics. Tests that use StreamProvider register it themselves, and the ImageLoader
 * singleton is torn down after every test.
 */
package com.yahoo.mobile.client.android.homerun.activity

import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.nostra13.universalimageloader.core.ImageLoader
import com.yahoo.mobile.client.android.homerun.fragment.DislikeOverlayFragment
import com.yahoo.mobile.client.android.homerun.fragment.LikeOverlayFragment
import com.yahoo.mobile.client.android.homerun.fragment.ShareOverlayFragment
import com.yahoo.mobile.client.android.homerun.model.content.SlideShowElement
import com.yahoo.mobile.client.android.homerun.provider.StreamProvider
import com.yahoo.mobile.client.android.yahoo.R
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
// Native graphics, so that text is measured and the caption breaks into lines.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class)
class SlideshowScreenTest {
    /**
     * Read on each access, not cached, because Robolectric makes a new application for each test.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * ImageLoader is a process-wide singleton that outlives the per-test application, so it is
     * destroyed after every test, including the one in which an assertion failed.
     */
    @After
    fun stopImageLoader() = ImageLoader.getInstance().destroy()

    private fun slide(caption: String, width: Int, height: Int) = SlideShowElement().apply {
        parse(JSONObject().put("caption", caption).put("provider", "Wire")
            .put("image", JSONObject().put("url", "file:///nowhere/$width.jpg").put("width", width).put("height", height)))
    }

    private fun launch(hasEntities: Boolean): SlideshowActivity {
        val photos = arrayListOf(slide("Waves &amp; wind on the pier", 800, 600), slide(longCaption, 400, 400),
            slide("Clear skies", 1000, 500))
        // "c1" and "u1" match the article row that the share test stores, and hasEntities picks
        // between the toast path of the first test and the overlay path of the last.
        val intent = SlideshowActivity.createIntent(app, photos, "Storm hits coast", "A storm came in.", "c1", false,
            "https://news.example/storm", 0, "story", hasEntities, "u1")
        // setup() runs the activity through create, start, resume and visible, so the pager and
        // captions are built before the first idle.
        return Robolectric.buildActivity(SlideshowActivity::class.java, intent).setup().get()
    }

    /**
     * Forty copies of an eight-letter word joined by 39 spaces, 359 characters in all, far more
     * than two lines at the test screen's width.
     */
    private val longCaption = (1..40).joinToString(" ") { "Sandbags" }

    /**
     * The main looper is paused in tests, so posted work and layout passes run only when the test
     * idles it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun text(activity: SlideshowActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun slideshowShowsTheStorysPhotosPageByPageAndATapHidesItsChrome() {
        val activity = launch(false)
        idle()
        // The manifest must declare the slideshow as not exported.
        assertFalse(app.packageManager.getActivityInfo(activity.componentName, 0).exported)
        assertEquals("Storm hits coast", text(activity, R.id.tvHeading))
        assertEquals("1 of 3", text(activity, R.id.tvPageNumber))
        assertEquals("Waves & wind on the pier", text(activity, R.id.tvCaption))
        // The photo fills the screen's width and keeps its 800x600 ratio.
        val width = activity.resources.displayMetrics.widthPixels
        val image = activity.findViewById<ImageView>(R.id.ivSlide).layoutParams
        assertEquals(width, image.width)
        assertEquals(width * 600 / 800, image.height)

        val pager = activity.findViewById<android.support.v4.view.ViewPager>(R.id.vpSlideshow)
        // A caption longer than two lines is cut and offers Read more; a tap shows all of it.
        pager.setCurrentItem(1, false)
        idle()
        val readMore = activity.findViewById<TextSwitcher>(R.id.tsReadMore)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llReadMoreContainer).visibility)
        assertEquals("Read more", (readMore.currentView as TextView).text.toString())
        // The cut caption ends in an ellipsis after the last word that fits.
        assertTrue(text(activity, R.id.tvCaption).endsWith("Sandbags..."))
        // A click on the caption container toggles between the cut and full caption, and the
        // switcher's label follows it.
        activity.findViewById<View>(R.id.llCaptionContainer).performClick()
        idle()
        assertEquals("Read less", (readMore.currentView as TextView).text.toString())
        assertEquals(longCaption, text(activity, R.id.tvCaption))

        pager.setCurrentItem(2, false)
        idle()
        assertEquals("3 of 3", text(activity, R.id.tvPageNumber))
        assertEquals("Clear skies", text(activity, R.id.tvCaption))

        // A single tap on the pager hides the heading and footer; another shows them again.
        fun tap() {
            val t = SystemClock.uptimeMillis()
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10f, 10f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 50L))
        }
        tap()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvHeading).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rlSlideshowFooter).visibility)
        tap()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tvHeading).visibility)

        // A story without topics has no list to dislike from: a message says so.
        activity.onDislike()
        assertEquals("You will see fewer stories like this", ShadowToast.getTextOfLatestToast())
        assertNull(activity.supportFragmentManager.findFragmentByTag("fragment_dislike_overlay"))
        activity.finish()
    }

    @Test
    fun photosWithSizeTagsReachTheSlideshowThroughTheParcelledIntent() {
        val photo = SlideShowElement().apply {
            parse(JSONObject().put("caption", "Harbour at dawn").put("image", JSONObject().put("url", "file:///nowhere/sq.jpg")
                .put("width", 600).put("height", 600).put("tags", JSONArray().put("ios:size=square_large"))))
        }
        // Android hands the intent to the activity as a parcel.
        val parcel = Parcel.obtain()
        SlideshowActivity.createIntent(app, arrayListOf(photo), "Dawn", "Calm.", "c1", false,
            "https://news.example/dawn", 0, "story", false, "u1").writeToParcel(parcel, 0)
        // The read must start from position 0, because writing left the position at the end of the
        // data.
        parcel.setDataPosition(0)
        val delivered = Intent.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        val activity = Robolectric.buildActivity(SlideshowActivity::class.java, delivered).setup().get()
        idle()
        assertEquals("1 of 1", text(activity, R.id.tvPageNumber))
        assertEquals("Harbour at dawn", text(activity, R.id.tvCaption))
        // The size tag must survive the parcel round trip, so the photo read back still reports a
        // square image.
        assertTrue(activity.photos[0].image.hasSquareImage())
        activity.finish()
    }

    @Test
    fun shareOverlaySavesTheStoryAndLikeListsItsStoredTopics() {
        // Registers the provider under its authority so the resolver calls below reach it.
        Robolectric.setupContentProvider(StreamProvider::class.java, "com.yahoo.mobile.client.android.homerun.provider.StreamProvider")
        val resolver = app.contentResolver
        resolver.insert(StreamProvider.articleUri, ContentValues().apply { put("cid", "c1"); put("uuid", "u1"); put("type", "story") })
        resolver.insert(StreamProvider.uisUri, ContentValues().apply { put("term", "weather"); put("name", "Weather") })
        for (term in listOf("weather", "coast")) {
            resolver.insert(StreamProvider.articleEntityUri, ContentValues().apply { put("cid", "c1"); put("term", term) })
        }
        // Registers two apps that answer a plain-text share, so the overlay has a preferred row
        // and one other app to sort.
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        for ((pkg, label) in listOf("com.tw" to "Twitter", "com.notes" to "Notes")) {
            shadowOf(app.packageManager).addResolveInfoForIntent(send, ResolveInfo().apply {
                nonLocalizedLabel = label
                activityInfo = ActivityInfo().apply { packageName = pkg; name = "$pkg.Share"
                    applicationInfo = ApplicationInfo().apply { packageName = pkg } }
            })
        }
        val activity = launch(true)
        idle()

        // Turns each overlay row into a label: the app title view's text, or the row's own text if
        // it is a TextView, or "-" for a row with neither.
        fun overlayRows(): List<String> {
            val overlay = activity.supportFragmentManager.findFragmentByTag("fragment_share_overlay") as ShareOverlayFragment
            val rows = overlay.view!!.findViewById<LinearLayout>(R.id.llshareViews)
            return (0 until rows.childCount).map { rows.getChildAt(it) }.map {
                (it.findViewById<TextView?>(R.id.appTitleView) ?: it as? TextView)?.text?.toString() ?: "-"
            }
        }
        // Returns the first row whose app title equals the label, and throws
        // NoSuchElementException if no row matches.
        fun row(label: String): View {
            val overlay = activity.supportFragmentManager.findFragmentByTag("fragment_share_overlay") as ShareOverlayFragment
            val rows = overlay.view!!.findViewById<LinearLayout>(R.id.llshareViews)
            return (0 until rows.childCount).map { rows.getChildAt(it) }
                .first { it.findViewById<TextView?>(R.id.appTitleView)?.text?.toString() == label }
        }

        activity.findViewById<View>(R.id.ivShareOverlay).performClick()
        idle()
        // Twitter and Tumblr (without its app) are the preferred rows; Notes waits behind "more apps".
        assertEquals(listOf("Twitter", "Tumblr", "-", "Share with other apps", "-", "Save for later",
            "More stories like this", "Fewer stories like this"), overlayRows())

        // Saving sets saved to 1 on the stored row for "u1" and queues a service intent that
        // carries the uuid and the cid.
        row("Save for later").performClick()
        idle()
        resolver.query(StreamProvider.articleUri, arrayOf("saved"), "uuid = ?", arrayOf("u1"), null)!!.use {
            it.moveToFirst(); assertEquals(1, it.getInt(0))
        }
        // nextStartedService removes the intent from the shadow's queue, so each call returns the
        // next one.
        val queued = shadowOf(app).nextStartedService
        assertEquals("com.yahoo.mobile.client.android.homerun.action.ACTION_SAVE_FOR_LATER_ADD", queued.action)
        assertEquals("u1", queued.getStringExtra("uuid"))
        assertEquals("c1", queued.getStringExtra("id"))

        // The overlay is opened again before the next row is chosen.
        activity.findViewById<View>(R.id.ivShareOverlay).performClick()
        idle()
        row("More stories like this").performClick()
        idle()
        val like = activity.supportFragmentManager.findFragmentByTag("fragment_like_overlay") as LikeOverlayFragment
        val topics = like.view!!.findViewById<ListView>(R.id.lvLikeTopics)
        // Topics come back in insertion order, each under its stored name, or under its term when
        // no name is stored.
        assertEquals(listOf("Weather", "coast"), (0 until topics.adapter.count).map { topics.adapter.getItem(it).toString() })
        activity.finish()
    }

    @Test
    fun aStoryThatIsNotStoredGetsTopicOverlaysWithoutAList() {
        Robolectric.setupContentProvider(StreamProvider::class.java, "com.yahoo.mobile.client.android.homerun.provider.StreamProvider")
        // The provider is registered but holds no article row for "c1", so there are no stored
        // topics to list.
        val activity = launch(true)
        idle()
        // With hasEntities true, both calls open overlay fragments instead of showing a toast.
        activity.onLike()
        activity.onDislike()
        idle()
        val like = activity.supportFragmentManager.findFragmentByTag("fragment_like_overlay") as LikeOverlayFragment
        assertNull(like.view!!.findViewById<ListView>(R.id.lvLikeTopics).adapter)
        val dislike = activity.supportFragmentManager.findFragmentByTag("fragment_dislike_overlay") as DislikeOverlayFragment
        assertNull(dislike.view!!.findViewById<ListView>(R.id.dislike_overlay_topics).adapter)
        activity.finish()
    }
}

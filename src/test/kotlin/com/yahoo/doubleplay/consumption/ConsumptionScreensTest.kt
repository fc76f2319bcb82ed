/*
 * Runs the post screens end to end. Each test starts a screen from a host activity, the way the
 * news screens do, then builds the activity the started intent names and reads the arguments given
 * to its PostDetailsFragment. Local servers are started before each test and serve post data from
 * files in their data directory; tests may write those files, and they are deleted afterwards.
 * Screens that load data are polled on the main looper against a deadline, because their results
 * arrive asynchronously.
 */
package com.yahoo.doubleplay.consumption

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.client.news.deeplink.DeepLinkType
import com.yahoo.doubleplay.consumption.presentation.view.activity.PostConsumptionActivity
import com.yahoo.doubleplay.deeplink.view.activity.DeepLinkPostDetailsActivity
import com.yahoo.doubleplay.postdetails.presentation.model.PostDetailsArguments
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import com.yahoo.doubleplay.tracking.PushNotificationTracker
import com.yahoo.doubleplay.test.HiltTestActivity
import com.yahoo.mobile.client.android.yahoo.R
import lib.core.news.stream.presentation.view.fragment.PostDetailsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsumptionScreensTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** A screen that the post screens are started from, as the news screens start them. */
    private val host by lazy { Robolectric.buildActivity(HiltTestActivity::class.java).setup().get() }

    /**
     * posts.json holds posts keyed by uuid, and related_posts.json maps a uuid to its related
     * uuids, as withRelatedRows writes them; deleting them after each test keeps one test's posts
     * from reaching another.
     */
    private val data = listOf("posts.json", "related_posts.json").map { File(LocalServers.dataDir, it) }

    @Before
    fun startServers() {
        LocalServers.start()
    }

    @After
    fun removePosts() {
        data.forEach { it.delete() }
    }

    /**
     * Builds whichever activity class the intent names with that same intent, sets it up, and
     * returns the parcelable arguments of the fragment in the post container; the controller is
     * closed when the block ends.
     */
    private fun postArguments(intent: Intent): PostDetailsArguments =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out android.app.Activity>, intent).use { controller ->
            val activity = controller.setup().get()
            val page = (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentById(R.id.post_consumption_fragment_container) as PostDetailsFragment
            page.requireArguments().getParcelable("com.yahoo.mobile.client.android.yahoo.StreamConsumption.POST_UUID")!!
        }

    @Test
    fun aPostOpensOnTheArgumentsItWasStartedWithAndKeepsANotificationsTrackingOnce() {
        PostConsumptionActivity.startPostConsumption(host, "news", "post-7", "content-7", "https://example.com/embed",
            2, true, "stream", true, StreamPosition(3, 1), 4, 12)
        // The screen is started for a result, so it is read from the started-for-result record,
        // which also carries the request code passed last.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(12, started.requestCode)
        val args = postArguments(started.intent)
        assertEquals("post-7", args.postUuid)
        assertEquals("content-7", args.postContentId)
        assertEquals("https://example.com/embed", args.articleEmbedLinkUrl)
        assertEquals(2, args.commentsViewState)
        assertTrue(args.consumptionDragEnabled && args.autoPlayEnabled)
        assertFalse(args.fromBreakingNews)
        assertEquals("news", args.streamName)
        assertEquals(3, args.streamPosition.index)
        assertEquals(4, args.horizontalStreamPosition)
        // A screen started from the stream carries no notification tracking parameters.
        assertNull(args.notificationTrackingParams)

        val params = PushNotificationTracker.Params(PushNotificationTracker.Params.Builder().apply {
            messageText = "Road closed"; source = "news_app"; pstaid = "post-8"
        })
        // A notification opens the screen through intent extras alone, giving no content id, which
        // the arguments then hold as an empty string.
        val fromPush = Intent(app, PostConsumptionActivity::class.java)
            .putExtra("com.yahoo.mobile.client.android.yahoo.PostDetails.UUID", "post-8")
            .putExtra("com.yahoo.mobile.client.android.yahoo.PostDetails.FROM_BREAKING_NEWS_NOTIFICATION", true)
            .putExtra("com.yahoo.mobile.client.android.yahoo.PushNotification.PUSH_NOTIFICATION_TRACKING_PARAMS", params)
        val pushed = postArguments(fromPush)
        assertEquals("post-8", pushed.postUuid)
        assertTrue(pushed.fromBreakingNews)
        assertEquals("Road closed", pushed.notificationTrackingParams.messageText)
        assertEquals("", pushed.postContentId)
    }

    @Test
    fun aPostLinkOpensThePostThatItsAddressNames() {
        fun opened(link: String, root: Boolean = false): PostDetailsArguments {
            DeepLinkPostDetailsActivity.start(host, Uri.parse(link), root)
            return postArguments(shadowOf(host).nextStartedActivity)
        }
        // An app schema link carries the uuid as a query parameter, and the host stored in the
        // arguments is the part after the scheme.
        val app = opened("ynews://post?uuid=abc-1")
        assertEquals(DeepLinkType.TYPE_POST_APP_SCHEMA, app.deepLinkType)
        assertEquals("abc-1", app.postUuid)
        assertEquals("post", app.host)

        // The percent-encoded id in the path is decoded to p-9, and the url kept in the arguments
        // is the decoded form.
        val byId = opened("https://news.example.com/post/p%2D9")
        assertEquals(DeepLinkType.TYPE_POST_BY_POST_ID, byId.deepLinkType)
        assertEquals("p-9", byId.postUuid)
        assertEquals("https://news.example.com/post/p-9", byId.url)
        assertEquals("news.example.com", byId.host)

        // A link of no known kind names its post by its last segment only when the screen is the
        // task's root.
        val rooted = opened("https://news.example.com/a/story-5", root = true)
        assertNull(rooted.deepLinkType)
        assertEquals("story-5", rooted.postUuid)
        assertTrue(rooted.fromDeepLink)
        // Without root, the screen gets only the url and is not marked as opened from a deep link.
        val plain = opened("https://news.example.com/a/story-5")
        assertNull(plain.postUuid)
        assertFalse(plain.fromDeepLink)
        assertEquals("https://news.example.com/a/story-5", plain.url)
    }

    @Test
    fun backOnAPostLinkOpenedAsTheTasksRootSendsTheTaskBackAndKeepsThePost() {
        // Opened as the task's root, a back press must neither finish the screen nor start another
        // one, so the post stays in place behind the task.
        DeepLinkPostDetailsActivity.start(host, Uri.parse("https://news.example.com/a/story-5"), true)
        Robolectric.buildActivity(DeepLinkPostDetailsActivity::class.java, shadowOf(host).nextStartedActivity).use { controller ->
            val screen = controller.setup().get()
            screen.onBackPressed()
            assertFalse(screen.isFinishing)
            assertNull(shadowOf(screen).nextStartedActivity)
        }
    }

    @Test
    fun aPostThatTheServiceDoesNotKnowShowsTheErrorState() {
        // No posts file is written for this test, so the service has nothing for unknown-1.
        PostConsumptionActivity.startPostConsumption(host, "search", "unknown-1", "", "", 0, false, "", false, null, 0, 1)
        Robolectric.buildActivity(PostConsumptionActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).use { controller ->
            val screen = controller.setup().get()
            val deadline = System.currentTimeMillis() + 10_000
            // Polls for up to ten seconds, idling the main looper on each pass so the load result
            // reaches the views.
            while (screen.findViewById<View>(R.id.post_details_error).visibility != View.VISIBLE && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.post_details_error).visibility)
            // Once the error shows, the loading and content views must both be hidden.
            assertEquals(View.GONE, screen.findViewById<View>(R.id.post_details_loading).visibility)
            assertEquals(View.GONE, screen.findViewById<View>(R.id.post_details_content).visibility)
        }
    }

    /** Opens p1, whose related posts are p2 and p3, and hands on its screen once both related rows show. */
    private fun withRelatedRows(check: (PostConsumptionActivity, RecyclerView) -> Unit) {
        // Each post is keyed by its uuid and carries a title, a link and a provider name; only p1
        // is opened, and p2 and p3 reach the screen as its related posts.
        data[0].writeText("{" + listOf("p1" to "Daily One", "p2" to "Metro Two", "p3" to "Coast Three").joinToString(",") { (uuid, provider) ->
            """"$uuid": {"uuid": "$uuid", "title": "Story $uuid", "url": "https://news.example/$uuid.html", "provider": {"name": "$provider"}}"""
        } + "}")
        data[1].writeText("""{"p1": ["p2", "p3"]}""")
        PostConsumptionActivity.startPostConsumption(host, "search", "p1", "", "", 0, false, "", false, null, 0, 1)
        Robolectric.buildActivity(PostConsumptionActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).use { controller ->
            val screen = controller.setup().get()
            val rows = screen.findViewById<RecyclerView>(R.id.related_posts_recycler_view)
            val deadline = System.currentTimeMillis() + 10_000
            while (rows.childCount < 2 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                // The decor view is measured and laid out by hand at 480 by 800 on each pass, so
                // the RecyclerView attaches rows for the items that have loaded.
                screen.window.decorView.apply {
                    measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
                    layout(0, 0, 480, 800)
                }
                Thread.sleep(20)
            }
            check(screen, rows)
        }
    }

    /**
     * Rows follow the related order, p2 then p3, so their provider names read Metro Two then Coast
     * Three.
     */
    @Test
    fun eachRelatedPostShowsItsProvidersName() = withRelatedRows { _, rows ->
        assertEquals(listOf("Metro Two", "Coast Three"),
            (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.provider_name).text.toString() })
    }

    /**
     * Row 1 is p3; the post it opens records the related stories origin and the row's position, 1,
     * as its stream index.
     */
    @Test
    fun aTapOnARelatedPostOpensThatPostFromTheRelatedStories() = withRelatedRows { screen, rows ->
        rows.getChildAt(1).performClick()
        // The related post is started for a result from the post screen itself, not from the host.
        val args = postArguments(shadowOf(screen).nextStartedActivityForResult.intent)
        assertEquals("p3", args.postUuid)
        assertEquals("related_stories", args.origin)
        assertEquals(1, args.streamPosition.index)
    }
}

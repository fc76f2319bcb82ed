/*
 * Tests the cover image view: what it shows for a bound item, which items it accepts, and how taps
 * reach its action handler. Views are built in code with the four child ids the view looks up,
 * then finished with onFinishInflate. The tap tests replace Rx's computation scheduler with a
 * TestScheduler, so the time window that groups taps is moved by hand. They restore the real
 * scheduler in finally so later tests are unaffected.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.app.Application
import android.view.View
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.yahoo.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import shared.news.core.ViewUtils
import shared.news.core.stream.presentation.component.CoverItem
import shared.news.core.stream.presentation.component.cover.CoverActionHandler
import shared.news.core.stream.presentation.model.ArticleArInfo
import shared.news.core.stream.presentation.model.ArticleItem
import shared.news.core.stream.presentation.model.StreamItemModel
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DefaultCoverImageViewTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The children must exist before onFinishInflate, which finds them by id.
     */
    private fun cover(): DefaultCoverImageView {
        val view = DefaultCoverImageView(app, null)
        for (id in intArrayOf(R.id.cover_image_view, R.id.story_play_video_icon, R.id.ar_icon, R.id.breaking_news_label)) {
            view.addView(ImageView(app).apply { this.id = id })
        }
        view.onFinishInflate()
        return view
    }

    /**
     * Every field that can show a mark is on, so each test turns off only the one it checks.
     */
    private fun article(url: String?, ar: Boolean) = ArticleItem().apply {
        id = "story-1"; imageUrl = url; description = "Harbour at dawn"; video = true; breaking = true
        details.arInfo = ArticleArInfo().apply { arEnabled = ar }
    }

    @Test
    fun theCoverShowsItsMarksOnlyWithAnImageAndKeepsItsItemWhenHandedAnotherType() {
        // The image manager comes from a shared component, so the AR flag set here is cleared in
        // finally to keep it from leaking into other tests.
        val manager = ViewUtils.getComponent().imageManager()
        manager.arFeatureEnabled = true
        try {
            val view = cover()
            // With an image URL, video, breaking news and AR info all set, every mark shows, and
            // the content description puts a prefix before the story's description.
            view.bind(article("file:///none.png", true), StreamPosition(2))
            assertEquals(View.VISIBLE, view.visibility)
            assertEquals(View.VISIBLE, view.arIcon.visibility)
            assertEquals(View.VISIBLE, view.breakingNewsLabel.visibility)
            assertEquals(View.VISIBLE, view.playVideoIcon.visibility)
            assertEquals("Cover image: Harbour at dawn", view.coverImage.contentDescription)

            // An item that is no cover is skipped: the story stays bound and shown.
            view.bind(object : StreamItemModel {}, StreamPosition(3))
            // The view keeps the story from the last bind and stays visible.
            assertEquals("story-1", view.item.id)
            assertEquals(View.VISIBLE, view.visibility)

            // AR marks need the story's AR info; a cover of another kind shows no breaking label.
            view.bind(article("file:///none.png", false), StreamPosition(2))
            // The feature flag alone is not enough; the story's own AR info turns the icon off.
            assertEquals(View.GONE, view.arIcon.visibility)
            view.bind(object : CoverItem {
                override fun getId() = "clip"
                override fun getImageUrl() = "file:///clip.png"
                override fun getDescription(): String? = null
                override fun hasVideo() = false
            }, StreamPosition(4))
            // Only an article shows the breaking label, and the play icon follows hasVideo. A null
            // description leaves just the prefix.
            assertEquals(View.GONE, view.breakingNewsLabel.visibility)
            assertEquals(View.GONE, view.playVideoIcon.visibility)
            assertEquals("Cover image: ", view.coverImage.contentDescription)

            // Without an image the whole cover goes.
            view.bind(article(null, true), StreamPosition(5))
            // A null image URL hides the whole view, whatever marks the item has.
            assertEquals(View.GONE, view.visibility)
        } finally {
            manager.arFeatureEnabled = false
        }
    }

    @Test
    fun tapsReachTheHandlerOncePerBurstWithTheBoundStoryAndRow() {
        val scheduler = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        try {
            val taps = mutableListOf<String>()
            val view = cover()
            view.setActionHandler(object : CoverActionHandler {
                override fun onCoverClick(id: String, position: StreamPosition) { taps += "cover $id ${position.index}" }
                override fun onVideoClick(id: String, position: StreamPosition) { taps += "video $id ${position.index}" }
            })
            // With no item bound, the tap reaches nothing.
            view.performClick()
            scheduler.advanceTimeBy(600, TimeUnit.MILLISECONDS)
            assertEquals(emptyList<String>(), taps)

            // Taps do not need an image. The cover is hidden here, yet its clicks still reach the
            // handler with the story id and row 7.
            view.bind(article(null, false), StreamPosition(7))
            view.performClick()
            // This second click falls in the same window as the first and is dropped. The video
            // tap goes through on its own, so cover taps and video taps are grouped separately.
            view.performClick()
            view.playVideoIcon.performClick()
            scheduler.advanceTimeBy(600, TimeUnit.MILLISECONDS)
            // After 600 ms of scheduler time a new window has begun, so this tap is reported.
            view.performClick()
            assertEquals(listOf("cover story-1 7", "video story-1 7", "cover story-1 7"), taps)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun aTapWhoseHandlerFailsLeavesLaterTapsWorking() {
        val scheduler = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        try {
            val taps = mutableListOf<String>()
            val view = cover()
            view.setActionHandler(object : CoverActionHandler {
                override fun onCoverClick(id: String, position: StreamPosition) {
                    taps += id
                    // Only the first call throws, so a second entry in the list shows the handler
                    // was reached again after the failure.
                    if (taps.size == 1) throw IllegalStateException("no such post")
                }
                override fun onVideoClick(id: String, position: StreamPosition) {}
            })
            view.bind(article(null, false), StreamPosition(7))
            view.performClick()
            scheduler.advanceTimeBy(600, TimeUnit.MILLISECONDS)
            // This tap comes after the window of the failing tap has passed.
            view.performClick()
            assertEquals(listOf("story-1", "story-1"), taps)
        } finally {
            RxJavaPlugins.reset()
        }
    }
}

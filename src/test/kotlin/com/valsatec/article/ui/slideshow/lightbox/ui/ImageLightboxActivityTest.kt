/*
 * Launches ImageLightboxActivity with the Intent extras the article views use, and answers its
 * requests from a fake host listener in ArticleListenerHolder. That host serves 30 slides ten at a
 * time, whatever limit is asked for, and records each request. The tests check the first request's
 * offset and limit, the text shown for the current slide, a further page once the user nears the
 * end of what is loaded, and the image-detail mode. idleUntil advances the main looper in small
 * steps until a condition holds, because loading runs in coroutines outside the test thread.
 */
package com.valsatec.article.ui.slideshow.lightbox.ui

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.valsatec.article.ui.ArticleListenerHolder
import com.valsatec.article.ui.R
import com.valsatec.article.ui.interfaces.ArticleHostListener
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.valsatec.article.ui.viewmodel.ArticleImage
import com.valsatec.article.ui.viewmodel.ArticleState
import com.valsatec.article.ui.viewmodel.SlideViewModel
import java.time.Duration
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

// The article SDK's full-screen slideshow, started as the article views start it, with its slides
// from the host app's listener.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ImageLightboxActivityTest {
    /**
     * Captions contain bold tags; the shown caption text is expected without them.
     */
    private val slides = (1..30).map {
        SlideViewModel.SlideItem("Headline $it", ArticleImage("https://images.example.com/$it.jpg"), "Caption <b>$it</b>")
    }
    /**
     * Synchronized because the host's suspend functions may add entries on threads other than the
     * test's.
     */
    private val requests = Collections.synchronizedList(mutableListOf<String>())

    // The host app: hands out the slideshow ten slides at a time, and a single image's detail.
    private val host = object : ArticleHostListener {
        override suspend fun getArticleByUUID(uuid: String, bundle: Bundle?) =
            ArticleState(ArticleContent(ArticleImage("https://images.example.com/detail.jpg", "Detail of $uuid")), uuid)

        override suspend fun getSlideItems(uuid: String, offset: Int, limit: Int): SlideViewModel {
            requests += "$uuid $offset $limit"
            // The reply always says 30 slides in total and holds at most ten from offset, so a
            // limit of 25 still loads ten.
            return SlideViewModel(slides.size, slides.subList(offset, minOf(offset + 10, slides.size)))
        }
    }

    @After
    fun tearDown() {
        // listener is a shared holder, so it is cleared so no later test reaches this host.
        ArticleListenerHolder.listener = null
    }

    private fun launch(index: Int, imageDetail: Boolean = false): ActivityController<ImageLightboxActivity> {
        // Set before the activity is built, because the activity asks the listener for its content
        // as it starts.
        ArticleListenerHolder.listener = host
        val args = bundleOf(
            "article_uuid" to "slideshow-1",
            "current_slide_item_index" to index,
            "tracking_params" to hashMapOf("p_sec" to "news"),
            "article_content_type" to "slideshow",
            "request_id" to "rid-1",
            "IMAGE_DETAIL" to imageDetail
        )
        val intent = Intent(ApplicationProvider.getApplicationContext(), ImageLightboxActivity::class.java)
            .putExtra("lightbox_arg_bundle", args)
        return Robolectric.buildActivity(ImageLightboxActivity::class.java, intent).setup()
    }

    /**
     * Advances the main looper 20 ms per pass, then sleeps 10 ms so background work can go on. It
     * fails after 15 seconds of wall-clock time.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            // Frames (layout, and with it the pager's settling) come on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
        }
    }

    private fun ImageLightboxActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheTappedSlideAndFetchesTheNextPageFiveSlidesBeforeTheEnd() {
        val activity = launch(index = 1).get()
        idleUntil("the first page") { activity.text(R.id.counter).isNotEmpty() }
        // Tapped index 1 is within the first 25 slides, so the first request is offset 0, limit
        // 25.
        assertEquals(listOf("slideshow-1 0 25"), requests.toList())
        assertEquals("Headline 2", activity.text(R.id.headline))
        assertEquals("Caption 2", activity.text(R.id.caption))
        // The counter is the one-based position out of the total: index 1 of 30 reads "2 of 30".
        assertEquals("2 of 30", activity.text(R.id.counter))
        val pager = activity.findViewById<ViewPager2>(R.id.pager)
        // The host returned only ten slides, so the pager holds ten pages despite the limit of 25.
        assertEquals(10, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)

        // Landing on the slide five before the end of what is loaded asks for the slides after it.
        pager.setCurrentItem(5, false)
        idleUntil("the second page") { pager.adapter!!.itemCount == 20 }
        assertEquals(listOf("slideshow-1 0 25", "slideshow-1 10 25"), requests.toList())
    }

    @Test
    fun aSlideTappedPastTheFirstPageAsksForTheTwoPagesThatHoldIt() {
        launch(index = 25)
        idleUntil("the first request") { requests.isNotEmpty() }
        // Index 25 is past the first 25 slides, so the limit doubles to 50 from offset 0, covering
        // the two pages of 25.
        assertEquals(listOf("slideshow-1 0 50"), requests.toList())
    }

    @Test
    fun anImageDetailShowsTheArticleImageAloneWithoutACounter() {
        // In image-detail mode the activity shows the image from getArticleByUUID instead of the
        // slides.
        val activity = launch(index = 0, imageDetail = true).get()
        idleUntil("the image detail") { activity.text(R.id.headline).isNotEmpty() }
        assertEquals("Detail of slideshow-1", activity.text(R.id.headline))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.counter).visibility)
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.pager).adapter!!.itemCount)
        // No slide pages are requested in this mode, and the pager holds only the single image.
        assertEquals(emptyList<String>(), requests.toList())
    }
}

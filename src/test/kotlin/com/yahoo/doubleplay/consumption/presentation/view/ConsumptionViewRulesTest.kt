/*
 * Checks three consumption widgets in isolation. For the sectioned seek bar it checks the progress
 * level and colour. For the ad cover it checks click debouncing and when the handler is called.
 * For the cover image it checks visibility and where a tap goes. The ad cover's timing is driven
 * by a TestScheduler installed as the computation scheduler and reset in finally, and the main
 * looper is idled so delivered clicks reach the handler.
 */
package com.yahoo.doubleplay.consumption.presentation.view

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition
import com.yahoo.mobile.client.android.yvideosdk.data.MarkerMetadata
import core.modules.stream.article.actions.CardActionHandler
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.news.core.stream.presentation.item.CoverImageItem
import shared.news.core.stream.presentation.model.AdContent
import shared.news.core.stream.presentation.model.ContentLink
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConsumptionViewRulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun theSeekBarGivesEachSectionAnEqualShareOfTheTrackAndTheColourOfItsMarker() {
        val bar = SectionedSeekBar(app, null)
        bar.max = 300
        // Markers at 0, 50 and 200 on a max of 300 give three sections: 0 to 50, 50 to 200 and 200
        // to 300. The last marker's colour is Int.MIN_VALUE, which the second check expects to
        // turn into the bar's default colour.
        bar.setSections(listOf(MarkerMetadata(0, Color.RED, "a"), MarkerMetadata(50, Color.GREEN, "b"),
            MarkerMetadata(200, Int.MIN_VALUE, "c")))
        bar.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(8, MeasureSpec.EXACTLY))
        bar.layout(0, 0, 300, 8)
        val canvas = Canvas(Bitmap.createBitmap(300, 8, Bitmap.Config.ARGB_8888))
        val progress = (bar.progressDrawable as LayerDrawable).findDrawableByLayerId(android.R.id.progress)
        // Half the progress bar height separates the sections; two gaps come out of the 300 pixel
        // track, and the rest is split evenly however long each section lasts.
        val gap = app.resources.getDimension(com.yahoo.mobile.client.android.yahoo.R.dimen.consumption_progress_bar_height) / 2f
        val sectionWidth = (300 - 2 * gap) / 3

        // Half of the second section (50 to 200) ends half a section past the first section.
        bar.progress = 125
        bar.draw(canvas)
        // At 125, (125 - 50) / 150 is half of section two, so the filled length is one full
        // section plus a gap, then half a section plus one more gap, scaled to the drawable level
        // range of 0 to 10000.
        assertEquals(((sectionWidth + gap + sectionWidth / 2 + gap) / 300 * 10000).toInt(), progress.level)
        assertEquals(PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_OVER), progress.colorFilter)

        // Past the last marker the last section runs to the end of the video.
        bar.progress = 250
        bar.draw(canvas)
        // At 250, (250 - 200) / 100 is half of the last section, which comes after two full
        // sections, each with its gap.
        assertEquals(((2 * (sectionWidth + gap) + sectionWidth / 2 + gap) / 300 * 10000).toInt(), progress.level)
        assertEquals(PorterDuffColorFilter(bar.defaultColor, PorterDuff.Mode.SRC_OVER), progress.colorFilter)
    }

    @Test
    fun theAdCoverHandsOneClickOfABurstToItsHandlerAndNoneBeforeItsAdIsSet() {
        val scheduler = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        try {
            val clicks = mutableListOf<Pair<AdContent, Int>>()
            val cover = MultiImageAdCoverImageView(app, null)
            // The child with this id is added before onFinishInflate runs, matching what inflation
            // would provide; the method is protected, so it is called through reflection.
            cover.addView(ImageView(app).apply { id = core.modules.stream.R.id.multi_ad_cover_image_view })
            MultiImageAdCoverImageView::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(cover)
            cover.setActionHandler(object : CardActionHandler {
                override fun onItemClick(item: AdContent, position: Int) {
                    clicks += item to position
                }
            })

            cover.performClick()
            scheduler.advanceTimeBy(600, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            // With no ad set, the click produces nothing, even after 600 ms have passed.
            assertEquals(0, clicks.size)

            val ad = AdContent()
            cover.adItem = ad
            cover.itemPosition = 3
            cover.performClick()
            // Two clicks 200 ms apart count as one burst; after 600 ms exactly one call arrives,
            // carrying the ad and position 3.
            scheduler.advanceTimeBy(200, TimeUnit.MILLISECONDS)
            cover.performClick()
            scheduler.advanceTimeBy(600, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(listOf(ad to 3), clicks)

            // Clearing the handler stops further calls, so the count stays at one.
            cover.setActionHandler(null)
            cover.performClick()
            scheduler.advanceTimeBy(600, TimeUnit.MILLISECONDS)
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, clicks.size)
        } finally {
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun theCoverImageShowsOnlyWithAUrlAndATapOpensTheLinkItWasBoundWith() {
        val opened = mutableListOf<Pair<ContentLink, StreamPosition>>()
        val cover = ConsumptionCoverImageView(app, null)
        val link = ContentLink("https://example.org/story")
        val position = StreamPosition(4, 1)

        // An empty image URL hides the view and leaves it without a drawable.
        cover.bind(CoverImageItem("", "Harbour", link), position)
        assertEquals(View.GONE, cover.visibility)
        assertEquals(null, cover.drawable)

        cover.bind(CoverImageItem("http://127.0.0.1:9/cover.png", null, link), position)
        assertEquals(View.VISIBLE, cover.visibility)
        // With a null caption, the description is the prefix alone.
        assertEquals("Cover image: ", cover.contentDescription)

        // No handler set: the tap goes nowhere; a handler set after binding gets the bound link.
        cover.performClick()
        cover.setActionHandler { l, p -> opened += l to p }
        cover.performClick()
        assertEquals(listOf(link to position), opened)
        // Clearing the handler again means a later tap reaches nothing.
        cover.setActionHandler(null)
        cover.performClick()
        assertEquals(1, opened.size)
    }
}

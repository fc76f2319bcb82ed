/*
 * Inflates three video overlays into bare FrameLayout parents. It checks the texts they show, how
 * they pass taps to the VideoController they were given, and the spinner and thumbnail of the
 * pre-play overlay. Localized texts are passed to bindAdData as an AdLocalizedData keyed by the
 * device locale string, so each test reads that string from the context configuration. The error
 * overlay gets its data before inflateView. The completed overlay's data is bound after inflating
 * and changes the button already on screen.
 */
package com.yahoo.mobile.client.share.android.ads.views

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.share.android.ads.R
import com.yahoo.mobile.client.share.android.ads.core.AdLocalizedData
import com.yahoo.mobile.client.share.android.ads.util.YMAdAspectRatioImageView
import com.yahoo.mobile.client.share.android.ads.video.VideoController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VideoOverlaysTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val inflater = LayoutInflater.from(context)

    @Test
    fun errorOverlayShowsTheAdsTextForTheLocaleElseTheDefault() {
        // A null controller: this overlay receives no taps here.
        val overlay = VideoErrorOverlay(context, null)
        overlay.inflateView(inflater, FrameLayout(context))
        // The error text view is found by its tag rather than by an id.
        val text = overlay.view.findViewWithTag<TextView>("ads_tvError")
        // Without bound data, the overlay shows its default text.
        assertEquals("This video can't be played.", text.text.toString())

        // A second overlay, given its data before it is inflated.
        val fresh = VideoErrorOverlay(context, null)
        val locale = context.resources.configuration.locale.toString()
        // The map key must equal the locale string (such as en_US) for this text to be chosen over
        // the default.
        fresh.bindAdData(AdLocalizedData(mapOf(locale to "Video unavailable")))
        fresh.inflateView(inflater, FrameLayout(context))
        assertEquals("Video unavailable", fresh.view.findViewWithTag<TextView>("ads_tvError").text.toString())
    }

    @Test
    fun prePlayOverlayPlaysOnTapAndKeepsItsSpinnerHidden() {
        var plays = 0
        val overlay = ExpandableVideoPrePlayOverlay(context, object : VideoController {
            override fun play() { plays++ }
            override fun openCallToAction() {}
        })
        overlay.setAspectRatio(2f)
        overlay.inflateView(inflater, FrameLayout(context))
        val root = overlay.view as ViewGroup
        // The spinner is the last child of the overlay's root view.
        val spinner = root.getChildAt(root.childCount - 1) as ProgressBar
        assertEquals(View.GONE, spinner.visibility)
        // Asking for the spinner, and then a transition, still leaves it GONE.
        overlay.setLoadingSpinnerVisibility(View.VISIBLE)
        overlay.onTransition(true)
        assertEquals(View.GONE, spinner.visibility)

        // The thumbnail takes its height from its width and the aspect ratio: 200 px wide at ratio
        // 2 gives 100 px high.
        val thumbnail = overlay.thumbnailImageView as YMAdAspectRatioImageView
        thumbnail.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        assertEquals(100, thumbnail.measuredHeight)
        // A tap on the thumbnail calls play exactly once.
        thumbnail.performClick()
        assertEquals(1, plays)
    }

    @Test
    fun completedOverlayReplaysOpensTheCallToActionAndShowsTheAdsReplayTextElseTheDefault() {
        val taps = mutableListOf<String>()
        val overlay = VideoCompletedOverlay(context, object : VideoController {
            override fun play() { taps += "play" }
            override fun openCallToAction() { taps += "more" }
        })
        // Set before inflation; the more button shows it once inflated.
        overlay.setCallToActionText("Learn more")
        overlay.inflateView(inflater, FrameLayout(context))
        val play = overlay.view.findViewById<Button>(R.id.play_button)
        val more = overlay.view.findViewById<Button>(R.id.video_more_button)
        assertEquals("Replay", play.text.toString())
        assertEquals("Learn more", more.text.toString())
        val locale = context.resources.configuration.locale.toString()
        // The replay text comes from the second map; the first map is left empty.
        overlay.bindAdData(AdLocalizedData(emptyMap(), mapOf(locale to "Watch again")))
        assertEquals("Watch again", play.text.toString())
        play.performClick()
        more.performClick()
        // Each button calls its own controller method, in tap order.
        assertEquals(listOf("play", "more"), taps)
    }
}

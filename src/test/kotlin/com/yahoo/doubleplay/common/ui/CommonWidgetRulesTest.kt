/*
 * Checks three shared widgets, each built in code rather than inflated, so every test calls
 * onFinishInflate or the behavior callback itself before reading any views. The information view
 * and the web view are checked through the child views they expose. The carousel behavior is
 * driven by an app bar that is laid out by hand at a chosen scroll offset.
 */
package com.yahoo.doubleplay.common.ui

import android.app.Application
import android.graphics.Rect
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.appbar.AppBarLayout
import com.yahoo.doubleplay.common.ui.behavior.CarouselViewBehavior
import com.yahoo.doubleplay.common.ui.widget.ProfectusWebView
import com.yahoo.doubleplay.common.ui.widget.VibrantInformationView
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class CommonWidgetRulesTest {

    /**
     * Material widgets such as AppBarLayout need a Material Components theme on their context, so
     * the application context is wrapped in one for all three tests.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext<Application>(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light
    )

    /** Without attributes the information view shows the generic error and retry, hides its icon, and clicks reach a listener set later. */
    @Test
    fun informationViewFallsBackToTheGenericErrorAndReadsItsListenerAtClick() {
        val view = VibrantInformationView(context, null)
        // No layout inflation happens here, so the test calls onFinishInflate itself, and the
        // assertions below read the state it leaves behind.
        view.onFinishInflate()
        assertEquals(context.getString(R.string.oops_something_went_wrong), view.messageView.text.toString())
        assertEquals(context.getString(R.string.try_again), view.actionButton.text.toString())
        assertEquals(View.GONE, view.iconView.visibility)
        var clicks = 0
        // The listener is set after inflation, so a count of one click shows the button looks up
        // the listener when clicked rather than keeping whatever was set at inflation.
        view.setActionClickListener { clicks++ }
        view.actionButton.performClick()
        assertEquals(1, clicks)
    }

    /** The progress bar shows while a page loads, hides at 100 even when its max is larger, and shows again for a new load. */
    @Test
    fun webViewProgressBarHidesWhenThePageHasLoaded() {
        val view = ProfectusWebView(context, null, 0)
        view.onFinishInflate()
        val bar = view.progressBar
        val chrome = view.webView.webChromeClient!!
        assertEquals(100, bar.max)
        assertEquals(context.resources.getDimension(R.dimen.vibe_progress_webview_indicator_height).toInt(), bar.layoutParams.height)
        // Hiding the bar first lets the next assertion show that an update below 100 makes it
        // visible again.
        bar.visibility = View.GONE
        chrome.onProgressChanged(view.webView, 40)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(40, bar.progress)
        // With max raised to 200, a report of 100 still hides the bar, so hiding depends on the
        // reported value of 100 and not on the bar's max.
        bar.max = 200
        chrome.onProgressChanged(view.webView, 100)
        assertEquals(View.GONE, bar.visibility)
        chrome.onProgressChanged(view.webView, 10)
        assertEquals(View.VISIBLE, bar.visibility)
    }

    /** Half way up the app bar the carousel is half faded, moved down by 40% of the scroll and clipped, and the child follows the bar's top. */
    @Test
    fun carouselFadesShiftsAndClipsAsTheAppBarScrolls() {
        val appBar = AppBarLayout(context)
        val header = View(context)
        appBar.addView(header, AppBarLayout.LayoutParams(100, 200).apply { scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL })
        appBar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        // The bar is 200 tall and its top sits at -100, so it is half way through its scroll
        // range; every expected number below follows from that offset of 100.
        appBar.layout(0, -100, 100, 100)

        val child = FrameLayout(context)
        child.layoutParams = ViewGroup.MarginLayoutParams(100, 300)
        val carousel = View(context).apply { id = R.id.carousel_view_container }
        child.addView(carousel)
        carousel.layout(0, 0, 100, 300)

        val behavior = CarouselViewBehavior(context, null)
        behavior.onDependentViewChanged(CoordinatorLayout(context), child, appBar)
        assertEquals(0.5f, carousel.alpha, 0.001f)
        assertEquals(60f, carousel.translationY, 0.001f)
        // The clip bottom of 240 is the carousel's 300 height less its 60 shift.
        assertEquals(Rect(0, 0, 100, 240), carousel.clipBounds)
        // The child's top margin is expected to equal the bar's top of -100.
        assertEquals(-100, (child.layoutParams as ViewGroup.MarginLayoutParams).topMargin)
    }
}

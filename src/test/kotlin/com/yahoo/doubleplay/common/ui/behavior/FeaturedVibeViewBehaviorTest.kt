/*
 * Checks that the featured vibe behavior applies the same half-scroll fade and shift as the
 * carousel behavior. It changes only the view with the featured container id and leaves a sibling
 * carousel as it was. The app bar is laid out by hand at half its scroll range, and the behavior
 * callback is called directly.
 */
package com.yahoo.doubleplay.common.ui.behavior

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.appbar.AppBarLayout
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FeaturedVibeViewBehaviorTest {

    /** Half way up the app bar the featured vibe's container is faded and moved; a carousel beside it is left alone. */
    @Test
    fun featuredVibeContainerFadesInsteadOfTheCarousel() {
        val context = ContextThemeWrapper(
            ApplicationProvider.getApplicationContext<Application>(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light
        )
        val appBar = AppBarLayout(context)
        appBar.addView(View(context), AppBarLayout.LayoutParams(100, 200).apply { scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL })
        appBar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        // A top of -100 on a 200 tall bar means a scroll of 100, half the range, which the 0.5
        // alpha and 60 shift below rely on.
        appBar.layout(0, -100, 100, 100)
        val child = FrameLayout(context)
        child.layoutParams = ViewGroup.MarginLayoutParams(100, 300)
        val carousel = View(context).apply { id = R.id.carousel_view_container }
        val featured = View(context).apply { id = R.id.featured_vibe_view_container }
        child.addView(carousel)
        child.addView(featured)
        // Only the featured view is laid out; the carousel keeps zero size and its default alpha
        // of 1, so a change to it would fail the last assertion.
        featured.layout(0, 0, 100, 300)

        FeaturedVibeViewBehavior(context, null).onDependentViewChanged(CoordinatorLayout(context), child, appBar)
        assertEquals(0.5f, featured.alpha, 0.001f)
        assertEquals(60f, featured.translationY, 0.001f)
        assertEquals(1f, carousel.alpha, 0.001f)
    }
}

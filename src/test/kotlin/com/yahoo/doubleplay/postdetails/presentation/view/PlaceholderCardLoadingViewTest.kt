package com.yahoo.doubleplay.postdetails.presentation.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PlaceholderCardLoadingViewTest {

    @Test
    fun sweepRunsFromOffLeftToOffRightOnceAndStopsWhenHidden() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        try {
            val activity = controller.get()
            val view = LayoutInflater.from(activity)
                .inflate(R.layout.placeholder_card_loading_view, null) as PlaceholderCardLoadingView
            activity.setContentView(view)
            shadowOf(Looper.getMainLooper()).idle()

            val animator = view.animator
            assertNotNull(animator)
            val gradient = view.animatedGradientView.measuredWidth.toFloat()
            val card = view.placeholderContainer.measuredWidth.toFloat()
            animator.setCurrentFraction(0f)
            assertEquals(-gradient, view.animatedGradientView.translationX, 0.01f)
            // Halfway through, the accelerating sweep has covered an eighth of its run.
            animator.setCurrentFraction(0.5f)
            assertEquals(-gradient + 0.125f * (card + 2 * gradient), view.animatedGradientView.translationX, 0.01f)

            view.measure(View.MeasureSpec.makeMeasureSpec(card.toInt(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
            assertSame(animator, view.animator)

            view.onWindowVisibilityChanged(View.INVISIBLE)
            assertNull(view.animator)
        } finally {
            controller.pause().stop().destroy()
        }
    }
}

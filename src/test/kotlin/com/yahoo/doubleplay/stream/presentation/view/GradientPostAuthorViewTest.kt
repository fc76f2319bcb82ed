/*
 * Tests the author line of gradient posts. The view measures its vibe label and author label, puts
 * them on one line when they fit in the width left after padding, and stacks them otherwise,
 * recording which layout it chose in stacked. The tests also check that bind fills both labels
 * from the post, and that taps on them reach the action handler with the post's key.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.app.Application
import android.content.Context
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.vibe.presentation.model.Vibe
import com.yahoo.mobile.client.android.yahoo.R
import lib.news.app.stream.presentation.item.AdContent
import lib.news.app.stream.presentation.model.gradient.GradientActionHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class GradientPostAuthorViewTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The author line as its layout gives it: a vibe label 120x40 and an author label 100x30. */
    private fun authorView() = GradientPostAuthorView(context, null).apply {
        addView(TextView(context).apply { id = R.id.gradient_vibe_text }, ViewGroup.LayoutParams(120, 40))
        addView(TextView(context).apply { id = R.id.gradient_author_time_text }, ViewGroup.LayoutParams(100, 30))
        onFinishInflate()
    }

    /**
     * The width is exact and the height unspecified, so the view picks its own height from the
     * labels; the tests then read that height.
     */
    private fun GradientPostAuthorView.measureAndLayout(width: Int) {
        measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    @Test
    fun labelsShareOneLineWhenTheyFitAndStackOtherwise() {
        val view = authorView()
        // 120 + 8 + 100 = 228 fits in 300, so the labels stay on one line, which is as tall as the
        // taller label, 40.
        view.measureAndLayout(300)
        assertFalse(view.stacked)
        assertEquals(40, view.measuredHeight)
        // The author label follows the vibe label after the 8dp gap, on the same line.
        assertEquals(128, view.authorTimeText.left)
        assertEquals(0, view.authorTimeText.top)

        // 228 does not fit in 200, so the labels stack, and the author label moves to the left
        // edge under the vibe label.
        view.measureAndLayout(200)
        assertTrue(view.stacked)
        assertEquals(40 + 30 + 20, view.measuredHeight)
        assertEquals(0, view.authorTimeText.left)
        assertEquals(40, view.authorTimeText.top)
    }

    @Test
    fun oneLineKeepsClearOfTheRightPaddingAndIsAsTallAsTheTallerLabel() {
        val view = authorView()
        // Only right padding is set, so the space left is 230 - 10 = 220, below the 228 needed.
        view.setPadding(0, 0, 10, 0)
        // 120 + 8 + 100 fits 230 only without the right padding.
        view.measureAndLayout(230)
        assertTrue(view.stacked)

        // The author label is now taller than the vibe label, so the single line takes its height,
        // 50.
        view.authorTimeText.layoutParams = ViewGroup.LayoutParams(100, 50)
        view.measureAndLayout(300)
        assertFalse(view.stacked)
        assertEquals(50, view.measuredHeight)
    }

    @Test
    fun bindShowsTheLabelsAndTapsReportThePostAndItsVibe() {
        val taps = mutableListOf<List<Any?>>()
        val view = authorView()
        // Each tap is recorded with its kind, so the order and arguments of both calls can be
        // compared in one assertion.
        view.setActionHandler(object : GradientActionHandler {
            override fun onVibeTapped(key: String?, vibe: Vibe?) { taps += listOf("vibe", key, vibe) }
            override fun onAuthorTapped(key: String?, authorId: String?, source: String?) { taps += listOf("author", key, source) }
        })
        val science = Vibe.Builder("science", "Science").build()
        view.bind(AdContent().apply {
            state.key = "post-1"; vibe = science; vibeLabel = "Science"; author.time = "Ann Lee · 2h"
        }, StreamPosition(0))

        assertEquals("Science", view.vibeText.text.toString())
        // The content description puts a prefix before the vibe label.
        assertEquals("Vibe: Science", view.vibeText.contentDescription.toString())
        assertEquals("Ann Lee · 2h", view.authorTimeText.text.toString())
        view.vibeText.performClick()
        view.authorTimeText.performClick()
        // Both taps carry the post's key, and the author tap reports its source as "AUTHOR".
        assertEquals(listOf(listOf("vibe", "post-1", science), listOf("author", "post-1", "AUTHOR")), taps)
    }

    @Test
    fun noPostBindsEmptyLabels() {
        val view = authorView()
        view.bind(AdContent().apply { state.key = "post-1"; author.time = "Ann Lee · 2h" }, StreamPosition(0))
        // A null post after a real one clears the author text and the key, so nothing from the
        // earlier bind remains.
        view.bind(null, StreamPosition(1))
        assertEquals("", view.authorTimeText.text.toString())
        assertEquals(null, view.authorKey)
    }
}

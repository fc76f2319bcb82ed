/*
 * Vertical layout that renders summary strings as inflated TextViews. With two or more summaries,
 * each non-blank one becomes an indented block. A running line total caps the output at MAX_LINES
 * and trims the summary that crosses the cap. A single summary is trimmed and ellipsized at three
 * or seven lines, depending on isExpanded. onFinishInflate must run before bindSummaries, because
 * it creates the layoutInflater used there.
 */
package com.yahoo.doubleplay.stream.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.yahoo.mobile.client.android.yahoo.R

internal class SummaryView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var renderedLines = 0
    private lateinit var layoutInflater: LayoutInflater

    fun bindSummaries(summaries: List<String>, isExpanded: Boolean) {
        // The counter and the children are reset, so rebinding replaces the old views instead of
        // appending to them.
        renderedLines = 0
        removeAllViews()
        // An empty list adds no view.
        if (summaries.size > 1) {
            summaries.forEach { summary ->
                if (!summary.isBlank() && renderedLines < MAX_LINES) {
                    val summaryText =
                        SpannableStringBuilder(summary)
                            .apply {
                        // The first line gets no indent and each wrapped line is indented by 25
                        // px.
                        setSpan(LeadingMarginSpan.Standard(0, 25), 0, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }

                    val view =
                        (layoutInflater.inflate(
                            R.layout.default_summary_view,
                            this,
                            false
                        ) as TextView).apply {
                        text = summaryText
                    }

                    // lineCount is read right after the text is set and before the view is added
                    // to this layout.
                    val summaryLines = view.lineCount
                    renderedLines += summaryLines
                    // Example: with 8 lines already counted, a 4-line summary raises the total to
                    // 12. The difference is 2, so this view is capped at 2 lines, and since 12
                    // exceeds MAX_LINES every later summary is skipped.
                    if (renderedLines > MAX_LINES) {
                        // if the number of lines rendered is more than the max expectation, cut this summary down to fit
                        val difference = renderedLines - MAX_LINES
                        view.maxLines = summaryLines - difference
                        view.text = summaryText
                    }

                    addView(view)
                }
            }
        } else if (summaries.isNotEmpty()) {
            // If there are no extra bullets, keep it simple and show the single summary, ellipsized.
            val view =
                (layoutInflater.inflate(
                    R.layout.default_summary_view,
                    this,
                    false
                ) as TextView).apply {
                maxLines =
                    if (isExpanded) NUM_LINES_EXPANDED else NUM_LINES_COLLAPSED
                ellipsize = TextUtils.TruncateAt.END
                text = summaries[0].trim()
            }
            addView(view)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = VERTICAL
        layoutInflater = LayoutInflater.from(context)
    }

    companion object {
        private const val MAX_LINES = 10

        private const val NUM_LINES_COLLAPSED = 3
        private const val NUM_LINES_EXPANDED = 7
    }
}

package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.util.AttributeSet
import com.yahoo.mobile.client.android.yvideosdk.StyleableIds

/**
 * Text view that shortens its text to a collapsed line count with a "See more" suffix
 * and switches to an expanded line count on click.
 */
@SuppressLint("RestrictedApi", "AppCompatCustomView")
internal abstract class ExpandableTextView2 : MediaItemTextView {
    private val seeMoreHtml = "... <b>See more</b>"
    private val ellipsis = "..."

    open var originalText: CharSequence? = ""
        protected set
    private var bufferType: BufferType? = null
    private var collapsedText: CharSequence? = ""
    private var expandedText: CharSequence? = ""
    private var suffixText: CharSequence? = ""
    var logicalChange: Boolean = false
    var localMaxLines: Int = 2
        private set // How many lines the view thinks it is trying to display.
    private var collapseMaxLines: Int = 2
    private var expandMaxLines: Int = 5

    init {
        // Property initializers run after the superclass constructor, so the text it set is recorded again here.
        originalText = text
    }

    constructor(context: Context) : super(context) {
        applyAttributes(context, null)
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyAttributes(context, attrs)
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(context, attrs)
        setupView()
    }

    private fun setEllipsizeText(html: String?) {
        suffixText = Html.fromHtml(html ?: "")
    }

    open val suffixWidth: Int
        get() = Layout.getDesiredWidth(suffixText, paint).toInt() + 1

    val displayableText: CharSequence?
        get() = (if (localMaxLines == expandMaxLines) expandedText else collapsedText)

    open val viewLayout: Layout?
        get() = layout

    open fun setCollapseMaxLines(collapseMaxLines: Int) {
        this.collapseMaxLines = collapseMaxLines
    }

    open fun setExpandMaxLines(expandMaxLines: Int) {
        this.expandMaxLines = expandMaxLines
    }

    fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val arr = context.obtainStyledAttributes(attrs, StyleableIds.ExpandableTextView)
        val shouldStartCollapsed =
            arr.getBoolean(StyleableIds.ExpandableTextView_shouldStartCollapsed, true)

        val collapseMax = arr.getInt(StyleableIds.ExpandableTextView_collapseMaxLines, 0)
        val expandMax = arr.getInt(StyleableIds.ExpandableTextView_expandMaxLines, 0)
        arr.recycle()

        // A non-positive attribute value keeps the default line limit.
        if (collapseMax > 0) {
            collapseMaxLines = collapseMax
        }
        if (expandMax > 0) {
            expandMaxLines = expandMax
        }

        if (shouldStartCollapsed) {
            setMaxLines(collapseMaxLines)
            requestLayout()
        } else {
            setMaxLines(expandMaxLines)
            requestLayout()
        }
    }

    fun setupView() {
        // The suffix is set only when empty, so a suffix already assigned is kept.
        if (suffixText.isNullOrEmpty()) {
            setEllipsizeText(seeMoreHtml)
        }
        setOnClickListener { view ->
            // Toggle between the collapsed and expanded line limits
            val textView = view as ExpandableTextView2
            // The flag makes the layout pass that follows rebuild the displayed text for the new
            // limit.
            textView.logicalChange = true
            // The full text is restored so the rebuild measures it rather than the shortened text.
            textView.setText(textView.originalText, textView.bufferType ?: BufferType.NORMAL)
            textView.setMaxLines(
                if (textView.localMaxLines == textView.expandMaxLines) textView.collapseMaxLines else textView.expandMaxLines
            )
        }
    }

    /**
     * Rebuilding runs after the superclass has laid out, so the layout's line count and heights
     * reflect the current max-lines limit and full original text.
     */
    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!logicalChange) {
            // Only rebuild the text after setText; the super.setText below triggers another layout pass that is skipped here
            return
        }
        logicalChange = false
        if (visibility == GONE) {
            return
        }
        var newText: CharSequence? = ""
        val currentLayout = viewLayout
        if (currentLayout != null) {
            var original: CharSequence = originalText ?: ""
            newText = originalText
            // Either number of lines is more than requested OR the text height is taller than the view (e.g. maxLines=5 and there are 4 lines, but one of them line break)
            if ((currentLayout.lineCount > localMaxLines && localMaxLines > 0) || currentLayout.height > measuredHeight - paddingBottom - paddingTop) {

                val availableWidth = currentLayout.width - paddingLeft - paddingRight
                val availLines = measuredHeight - paddingTop - paddingBottom
                var newLineCount = currentLayout.lineCount
                var overflowLineFound = false
                // The first line whose bottom falls below the available height caps the kept line
                // count, even if it is under localMaxLines.
                for (i in 0 until currentLayout.lineCount) {
                    if (availLines < currentLayout.getLineBottom(i)) {
                        newLineCount = i
                        overflowLineFound = true
                        break
                    }
                }
                if (!overflowLineFound) {
                    if (localMaxLines > currentLayout.lineCount) {
                        newLineCount = currentLayout.lineCount
                    } else if (localMaxLines != newLineCount) {
                        newLineCount = localMaxLines
                    }
                }

                // With no line fitting, line 0 is still used, so at least the first line's text is
                // kept.
                val endLine = if (newLineCount == 0) 0 else newLineCount - 1
                val lastLineWidth = currentLayout.getLineWidth(endLine).toInt()
                var endOffset = currentLayout.getLineEnd(endLine)
                // The end offset is clamped so the substring never runs past the original text.
                endOffset = if (endOffset <= original.length) endOffset else original.length - 1

                val newSpannable = SpannableStringBuilder()
                var endGap = 0
                // The suffix is measured with the current paint; if the last kept line plus suffix
                // overflows the width, characters are trimmed from its end until the trimmed tail
                // is wider than the overflow.
                if (lastLineWidth + suffixWidth > availableWidth) {
                    // Have the length of the last line exceed the size of the view, so need to adjust the text to be endOffset-adjustment +"...See More"
                    val excessWidth = lastLineWidth + suffixWidth - availableWidth

                    // Grab a substring up to the max offset for our line
                    val substring = original.subSequence(0, endOffset)
                    val string = SpannableStringBuilder.valueOf(substring)

                    // If we have spans that are off limits, we need to cut those off from our measurements
                    val spans = string.getSpans(
                        0,
                        string.length,
                        CharacterStyle::class.java
                    )
                    // Ranges of character styles are used so a cut never lands inside a styled
                    // run.
                    var ranges =
                        emptyList<ValueRange<Int, Int>>()
                    if (spans != null && spans.size > 0) {
                        // Check spans to get ranges that should be cut off from the string
                        ranges = spans.map { span: CharacterStyle ->
                            ValueRange(
                                string.getSpanStart(span), string.getSpanEnd(span)
                            )
                        }
                    }
                    val runningSubString = substring.toString()
                    var cut = 0
                    var endOffsetCurrentSubstring = 0
                    // Counting code points keeps the cut from splitting a surrogate pair.
                    val realLength = runningSubString.codePointCount(0, substring.length)

                    // Keep trimming until the trimmed tail is wider than the excess width
                    while (cut < realLength && excessWidth >= endOffsetCurrentSubstring) {
                        cut++
                        endOffsetCurrentSubstring =
                            runningSubString.offsetByCodePoints(0, realLength - cut)

                        // If we're cutting into a span, anticipate those cuts to handle next size check
                        val finalEndOffsetCurrentSubstring = endOffsetCurrentSubstring
                        val adjustableRanges = ranges.filter {
                            finalEndOffsetCurrentSubstring >= it.lower &&
                                    finalEndOffsetCurrentSubstring < it.upper
                        }
                        // A cut inside a styled range snaps back to the range start, and cut is
                        // recounted so the whole run is removed.
                        if (adjustableRanges.isNotEmpty()) {
                            endOffsetCurrentSubstring = adjustableRanges[0].lower
                            cut = realLength - runningSubString.codePointCount(0, endOffsetCurrentSubstring)
                        }
                        endOffsetCurrentSubstring = Layout.getDesiredWidth(
                            substring.subSequence(endOffsetCurrentSubstring, substring.length),
                            paint
                        ).toInt()
                    }
                    // endGap is the trimmed length in chars, e.g. 40 chars with 3 code points cut
                    // (no surrogates) gives 3.
                    endGap = substring.length - runningSubString.offsetByCodePoints(0, realLength - cut)
                    original = original.subSequence(0, endOffset - endGap)
                    newSpannable.append(original)
                    newSpannable.append(suffixText)
                } else {
                    val substring = original.subSequence(0, endOffset)
                    newSpannable.append(substring)
                    // When all text already fits, no suffix is added.
                    if (newSpannable.toString().length < original.length) {
                        newSpannable.append(suffixText)
                    }
                }
                // Link movement is set so links in the truncated text stay clickable.
                movementMethod = LinkMovementMethod.getInstance()
                newText = SpannableStringBuilder(newSpannable)
            }
            // The result is cached per state, so only the text for the current limit is refreshed.
            if (localMaxLines == expandMaxLines) {
                expandedText = newText
            } else {
                collapsedText = newText
            }
            // This calls the superclass setter directly so originalText keeps the full text and
            // logicalChange stays false.
            super.setText(displayableText, bufferType)
        }
    }

    override fun setMaxLines(lineCount: Int) {
        super.setMaxLines(lineCount)
        localMaxLines = lineCount
        // The expanded state uses a plain ellipsis, while the collapsed state shows "See more".
        setEllipsizeText(if (lineCount == expandMaxLines) ellipsis else seeMoreHtml)
    }

    /**
     * Every text change records the full text and flags the next layout to rebuild the shortened
     * text.
     */
    final override fun setText(text: CharSequence?, type: BufferType) {
        logicalChange = true
        originalText = text
        bufferType = type
        super.setText(text, type)
    }
}

/*
 * Collapses text to a line limit and toggles between a collapsed and an expanded limit on click.
 * setText records the full text and raises logicalChange. The next onLayout cuts the laid-out text
 * after the last line that fits and appends an HTML-rendered suffix. It stores the result in
 * collapsedText or expandedText, depending on whether localMaxLines equals expandMaxLines, and
 * shows it through super.setText, which leaves the flag clear. A click changes the limit through
 * setMaxLines, which also picks the suffix, then calls setText again to restart the cycle.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.text.Html
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import com.yahoo.mobile.client.android.yvideosdk.StyleableIds

/**
 * Detects long and multiline text and collapses it down to the current maximum number of lines,
 * ending it with a "See more" suffix.
 */
open class ExpandableTextView : AppCompatTextView {

    /**
     * Cached shortened results, one per state. displayableText picks one of them by comparing
     * localMaxLines with expandMaxLines.
     */
    private var collapsedText: CharSequence? = null
    private var expandedText: CharSequence? = null
    private var ellipsizeSuffix: Spanned? = null

    private var bufferType: TextView.BufferType? = null
    /**
     * Set by setText and cleared by the first onLayout that sees it, so each text change is
     * shortened once. updateDisplayedText goes through super.setText and does not set it again,
     * which avoids a layout loop.
     */
    var logicalChange = false

    var originalText: CharSequence = ""
        private set

    /**
     * Mirrors the last setMaxLines value. If collapseMaxLines equals expandMaxLines, the view
     * always counts as expanded.
     */
    var localMaxLines: Int = 2
        private set

    private var collapseMaxLines: Int = 2
    private var expandMaxLines: Int = 5

    val displayableText: CharSequence?
        get() = if (localMaxLines == expandMaxLines) expandedText else collapsedText

    open val viewLayout: Layout?
        get() = layout

    /**
     * @see android.view.View.View
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Property initializers run after the superclass constructor, so text it set from the
        // layout is recorded again here.
        originalText = text
        val a = context.obtainStyledAttributes(attrs, StyleableIds.ExpandableTextView)
        a.recycle()

        if (ellipsizeSuffix == null) {
            setEllipsizeText("... <b>See more</b>")
        }
        // Registered on the superclass because this class's own setOnClickListener throws.
        super.setOnClickListener {
            if (localMaxLines == expandMaxLines) {
                setMaxLines(collapseMaxLines)
            } else {
                setMaxLines(expandMaxLines)
            }
            // Re-applying the full text sets logicalChange, so the next layout shortens it under
            // the new limit. Before any setText has run, bufferType is null and NORMAL is used.
            setText(originalText, bufferType ?: TextView.BufferType.NORMAL)
            if (mListener != null) {
                mListener!!.onClick(this@ExpandableTextView)
            }
        }
    }

    /**
     * Throwing keeps the expand/collapse listener from the constructor from being replaced by
     * outside callers.
     */
    override fun setOnClickListener(listener: View.OnClickListener?) {
        throw UnsupportedOperationException("Use setCustomEventListener(OnClickListener) instead")
    }

    private fun setEllipsizeText(ellipsize: String) {
        ellipsizeSuffix = Html.fromHtml(ellipsize)
    }

    /**
     * toInt truncates the measured width, so 1 is added to avoid reporting less than the real
     * suffix width.
     */
    val suffixWidth: Int
        get() = Layout.getDesiredWidth(ellipsizeSuffix, paint).toInt() + 1

    fun updateDisplayedText() {
        super.setText(displayableText, bufferType)
    }

    fun setCustomEventListener(listener: ExpandableTextViewListener?) {
        mListener = listener
    }

    fun setCollapseMaxLines(lines: Int) {
        collapseMaxLines = lines
    }

    fun setExpandMaxLines(lines: Int) {
        expandMaxLines = lines
    }

    /**
     * @see android.widget.TextView.onLayout
     */
    final override fun onLayout(visibilityChanged: Boolean, arg1: Int, arg2: Int, arg3: Int, arg4: Int) {
        super.onLayout(visibilityChanged, arg1, arg2, arg3, arg4)

        // Re-ellipsize only once after the text has been changed through setText.
        if (!logicalChange) {
            return
        } else {
            logicalChange = false
        }

        if (getVisibility() == View.GONE) {
            return
        }

        val layout = viewLayout
        if (layout == null) {
            return
        }

        var which = originalText

        val linesCount = layout.lineCount

        // The text needs shortening if it has more lines than a positive limit, or if its height
        // exceeds the space inside the vertical padding.
        val est = (linesCount > localMaxLines && localMaxLines > 0)
                || layout.height > measuredHeight - paddingBottom - paddingTop

        if (est) {
            val text = originalText

            val layoutWidth = layout.width - paddingLeft - paddingRight
            val viewHeight = measuredHeight - paddingTop - paddingBottom

            // First line that does not fit into the view, or the max line count if every line fits.
            var ellipsizeLine: Int = 0
            // Counts the lines whose bottom fits in the view. With viewHeight 100 and line bottoms
            // 40, 80 and 120, the result is 2, so the text is cut after line index 1.
            while (ellipsizeLine < linesCount && viewHeight >= layout.getLineBottom(ellipsizeLine)) {
                ellipsizeLine++
            }
            // If every line fits in height, the limit decides instead. With 5 lines and
            // localMaxLines 2, the text is cut after line index 1.
            if (ellipsizeLine >= linesCount) {
                ellipsizeLine = if (localMaxLines > layout.lineCount) layout.lineCount else localMaxLines
            }

            val ellipsLineWidth = (layout.getLineWidth((if (ellipsizeLine == 0) 0 else ellipsizeLine - 1))).toInt()
            // Keeps the cut offset inside the text when the layout reports an end past its length.
            val ellipsLineEnd = layout.getLineEnd(if (ellipsizeLine == 0) 0 else ellipsizeLine - 1).let {
                if (it > text.length) text.length - 1 else it
            }
            val builder = SpannableStringBuilder()

            if (ellipsLineWidth + suffixWidth > layoutWidth) {
                var charsToRemove = ellipsLineWidth + suffixWidth - layoutWidth
                val charsToKeep = text.subSequence(0, ellipsLineEnd)
                val breakingSpanRange = calculateCharsToRemoveBreakingSpans(charsToKeep, charsToRemove)
                builder.append(text.subSequence(0, ellipsLineEnd - breakingSpanRange))
                builder.append(ellipsizeSuffix)
            } else {
                builder.append(text.subSequence(0, ellipsLineEnd))

                // Only add the suffix when the text was actually cut off
                if (builder.toString().length < text.length) {
                    builder.append(ellipsizeSuffix)
                }
            }
            // Lets clickable spans in the shortened text respond to touches.
            setMovementMethod(LinkMovementMethod.getInstance())
            which = SpannableStringBuilder(builder)
        }

        // Depending on the state, apply to the target variable.
        if (localMaxLines == expandMaxLines) {
            expandedText = which
        } else {
            collapsedText = which
        }
        updateDisplayedText()
    }

    /**
     * Returns how many UTF-16 chars to drop from the end of charsToKeep so that the dropped tail
     * is at least ellipsizeTextLen pixels wide. Empty input returns 0.
     */
    private fun calculateCharsToRemoveBreakingSpans(charsToKeep: CharSequence, ellipsizeTextLen: Int): Int {
        var charsToRemove = ellipsizeTextLen
        if (TextUtils.isEmpty(charsToKeep)) {
            return 0
        }

        val spannableStringBuilder = SpannableStringBuilder.valueOf(charsToKeep)
        val characterStyleArray: Array<CharacterStyle> = spannableStringBuilder.getSpans(0, spannableStringBuilder.length,
                CharacterStyle::class.java)

        val spanArray: MutableList<SpanRange> = ArrayList()

        characterStyleArray.forEach { span: CharacterStyle ->
            spanArray.add(SpanRange(spannableStringBuilder.getSpanStart(span), spannableStringBuilder.getSpanEnd(span)))
        }

        val spannableText = charsToKeep.toString()

        var availableSpace: Int = 0
        var charsKeepLen: Int = charsToKeep.length

        // The walk steps by code points so a surrogate pair is never split.
        val codePointCount = spannableText.codePointCount(0, charsToKeep.length)

        var charsToKeepAsCodePointCount: Int = codePointCount

        var codePointsIndex: Int = 0

        // Moves the cut back one code point at a time and measures the tail after it. It stops
        // once the tail covers the requested width or no code points remain.
        while (charsToKeepAsCodePointCount > 0 && charsToRemove > availableSpace) {
            charsToKeepAsCodePointCount--

            codePointsIndex = spannableText.offsetByCodePoints(0, charsToKeepAsCodePointCount)

            // Never cut inside a span: move the cut to the start of the span containing it.
            val localSpanRange = spanArray.firstOrNull { localCS: SpanRange ->
                codePointsIndex >= localCS.lower && codePointsIndex < localCS.upper
            }

            // A cut inside a span's [lower, upper) range jumps to the span's start, and the code
            // point count is recomputed from there.
            localSpanRange?.let {
                codePointsIndex = it.lower
                charsToKeepAsCodePointCount = spannableText.codePointCount(0, codePointsIndex)
            }

            availableSpace = Layout.getDesiredWidth(charsToKeep.subSequence(codePointsIndex, charsToKeep.length), paint).toInt()
        }

        // Converts the final code point cut back to a char offset and returns the length of the
        // tail after it.
        return charsKeepLen - spannableText.offsetByCodePoints(0, charsToKeepAsCodePointCount)
    }

    /**
     * @see android.widget.TextView.setMaxLines
     */
    override fun setMaxLines(lines: Int) {
        super.setMaxLines(lines)
        localMaxLines = lines
        // The expanded limit ends with a plain "..." and any other limit with the bold "See more"
        // suffix. No re-layout happens here; the click handler follows up with setText.
        setEllipsizeText(if (localMaxLines == expandMaxLines) "..." else "... <b>See more</b>")
    }

    /**
     * @see android.widget.TextView.setText
     */
    final override fun setText(text: CharSequence, type: TextView.BufferType) {
        // The full text is kept so that later shortening always starts from it, never from an
        // already shortened result.
        originalText = text
        logicalChange = true
        bufferType = type
        super.setText(text, type)
    }

    // Listeners are not retained; the getter always returns null.
    var mListener: ExpandableTextViewListener?
        get() {
            return null
        }
        set(value) {}

    companion object {
        private const val DEFAULT_STATE = 0
    }

}

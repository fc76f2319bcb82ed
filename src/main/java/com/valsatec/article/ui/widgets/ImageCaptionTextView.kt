/*
 * Caps an image caption at a configured line count and, when it overflows, ends it with a colored
 * more label; taps toggle to the full caption plus a less label. setCaptionText stores the
 * caption, onMeasure detects overflow and builds the shortened text, and the click listener
 * switches forms. They share the truncated and collapsed flags, maxLines and one reused builder.
 */
package com.valsatec.article.ui.widgets

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import androidx.core.content.ContextCompat

internal class ImageCaptionTextView(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int
) : ScalableTextView(context, attrs, defStyle) {

    var truncated = false
    /**
     * False only while the shortened caption with the more label is shown: onMeasure clears it on
     * overflow and the click listener sets it when it expands the text.
     */
    private var collapsed = true // initial value

    private val moreLabel: SpannableString
    private val lessLabel: SpannableString
    private val textBuilder: SpannableStringBuilder = SpannableStringBuilder()
    private val captionMaxLines: Int
    private val moreText: String

    private var captionText: CharSequence? = null

    init {
        // The leading space keeps the label apart from the caption; the plain string is kept so
        // onMeasure can measure its width.
        moreText = " " + context.getString(R.string.article_ui_sdk_more).trim()
        val colorMoreLess = ContextCompat.getColor(context, R.color.article_ui_sdk_img_more_less_text_color)
        val lessText = " " + context.getString(R.string.article_ui_sdk_less).trim()
        captionMaxLines = resources.getInteger(R.integer.article_ui_sdk_img_caption_max_lines)

        lessLabel = SpannableString(lessText).also {
            it.setSpan(ForegroundColorSpan(colorMoreLess), 0, lessText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        moreLabel = SpannableString(moreText).also {
            it.setSpan(ForegroundColorSpan(colorMoreLess), 0, moreText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        ellipsize = TextUtils.TruncateAt.END
        maxLines = captionMaxLines

        // tapping a truncated caption switches between the full text and the truncated one
        setOnClickListener {
            if (!truncated) return@setOnClickListener
            if (collapsed) {
                maxLines = captionMaxLines
                text = captionText
            } else {
                collapsed = true
                // An unlimited line count makes onMeasure return early, so the expanded text is
                // not shortened again.
                maxLines = Int.MAX_VALUE
                text = textBuilder.run {
                    clear()
                    append(captionText)
                    append(lessLabel)
                }
            }
        }
    }

    fun setCaptionText(captionText: CharSequence?) {
        // Clearing the flag makes taps do nothing until the next measure pass finds an overflow.
        truncated = false
        this.captionText = captionText
        text = captionText
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // no line limit means there is nothing to truncate
        if (maxLines == Int.MAX_VALUE) return

        val w = measuredWidth - horizontalPadding
        if (w == 0) return
        // Both values are strings: if ellipsizing to maxLines times the width changes the caption,
        // it overflows.
        val measuredTextHeight = captionText.run {
            TextUtils.ellipsize(this, paint, maxLines * w.toFloat(), ellipsize).toString()
        }
        val actualTextHeight = captionText.toString()

        if (measuredTextHeight != actualTextHeight) {
            // Room is reserved for the more label, e.g. a 300 px width, a 40 px label and 3 lines
            // leave 780 px of caption.
            val availableSpace = w - paint.measureText(moreText)
            truncated = true
            collapsed = false
            text = textBuilder.run {
                clear()
                val _text = TextUtils.ellipsize(captionText, paint, maxLines * availableSpace, ellipsize)
                append(_text)
                append(moreLabel)
            }
        }
    }

    private val horizontalPadding: Int
        get() = compoundPaddingLeft + compoundPaddingRight
}

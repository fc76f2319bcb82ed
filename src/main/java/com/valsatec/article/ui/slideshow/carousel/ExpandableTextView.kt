/*
 * Shows text cut to a maximum character count with a clickable expand link appended, and switches
 * to the full text with a collapse link when the link is tapped. setCharText stores the full text
 * in the view's tag and chooses truncated or plain display. setTruncatedText builds the spanned
 * text and attaches a ToggleClickableSpan whose click reads the tag back and switches mode. Link
 * color and underline come from XML attributes read in the constructor.
 */
package com.valsatec.article.ui.slideshow.carousel

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valsatec.article.ui.ArticleUiColorIds
import com.valsatec.article.ui.ArticleUiStringIds
import com.valsatec.article.ui.ArticleUiStyleable

class ExpandableTextView : AppCompatTextView {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val underlineClick: Boolean
    private val clickColor: Int
    private var maxChars = 0
    private val moreText: String
    private val lessText: String

    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        android.R.attr.textViewStyle
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val themedContext = context.theme
        val array =
            themedContext.obtainStyledAttributes(
                attrs,
                ArticleUiStyleable.ArticleUiSdkExpandableTextView,
                defStyleAttr,
                DEFAULT_VALUE
            )
        underlineClick =
            array.getBoolean(
                ArticleUiStyleable.ArticleUiSdkExpandableTextView_article_ui_sdk_carousel_etv_click_underline,
                false
            )
        // Unset, zero or negative limits become Integer.MAX_VALUE, so the text is never truncated.
        maxChars =
            array.getInt(
                ArticleUiStyleable.ArticleUiSdkExpandableTextView_article_ui_sdk_carousel_etv_max_char,
                Integer.MAX_VALUE
            )
        if (maxChars <= 0)
            maxChars = Integer.MAX_VALUE

        moreText = context.getString(ArticleUiStringIds.article_ui_sdk_more)
        lessText = context.getString(ArticleUiStringIds.article_ui_sdk_less)

        clickColor =
            array.getColor(
                ArticleUiStyleable.ArticleUiSdkExpandableTextView_article_ui_sdk_carousel_etv_click_color,
                ContextCompat.getColor(context, ArticleUiColorIds.article_ui_sdk_dory)
            )
        array.recycle()
    }

    /**
     * toggleDisplay true builds the collapsed form and false the expanded one. Example: with
     * maxChars 10 and a 25-character text, the first 10 characters are kept, "…" plus moreText is
     * appended, and the click range runs from 10 to the new end. In the expanded form nothing is
     * removed and lessText is appended after the full text.
     */
    private fun setTruncatedText(charSequence: CharSequence, toggleDisplay: Boolean) {
        val spannableString = SpannableStringBuilder(charSequence)
        val expandText = "…$moreText"
        val clickText = if (toggleDisplay) expandText else lessText
        val replaceIndex = if (toggleDisplay) maxChars else spannableString.length

        spannableString.replace(replaceIndex, spannableString.length, "")
        spannableString.append(clickText)

        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        movementMethod = LinkMovementMethod.getInstance()

        setLinkTextColor(
            ContextCompat.getColor(
                context,
                ArticleUiColorIds.article_ui_sdk_dory
            )
        )
        // The tag must hold the full text as a CharSequence; setCharText stores it before calling
        // here, otherwise this cast throws.
        val tag = tag as CharSequence
        // In the expanded form tag.length equals the position where lessText was appended.
        val clickStartIndex = if (toggleDisplay) spannableString.length - clickText.length else tag.length
        val clickEndIndex = clickStartIndex + clickText.length

        spannableString.setSpan(
            object : ToggleClickableSpan() {
                override fun onClick(widget: View) {
                    // Collapse when the full text is shown, expand otherwise
                    if (text.endsWith(lessText)) {
                        setCharText(tag)
                    } else {
                        setTruncatedText(tag, false)
                    }
                }
            },
            clickStartIndex,
            clickEndIndex,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        spannableString.setSpan(
            StyleSpan(Typeface.NORMAL),
            clickStartIndex,
            clickEndIndex,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        text = spannableString
    }

    /**
     * Text within maxChars is shown as is, with no toggle link.
     */
    fun setCharText(text: CharSequence) {
        setTag(text)
        if (text.length > maxChars) {
            setTruncatedText(text, true)
        } else {
            this.text = text
        }
    }

    /**
     * An inner class so updateDrawState can read the outer underlineClick and clickColor; it is
     * final so anonymous subclasses only supply onClick.
     */
    abstract inner class ToggleClickableSpan : ClickableSpan() {
        final override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = underlineClick
            ds.color = clickColor
        }
    }
}

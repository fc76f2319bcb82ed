/*
 * A text view subclass that holds a comment message, a carousel event listener, a trailing "more"
 * label built from a string resource and one reusable spannable builder, while measuring is left
 * entirely to AppCompatTextView.
 */
package com.yahoo.canvass.widget.carousel.ui.view.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.yahoo.canvass.stream.data.entity.message.Message
import core.modules.comments.R
import core.modules.comments.widget.carousel.ui.listener.CarouselEventListener

class MoreEllipsizedTextView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    // The resource text is trimmed and exactly one leading space is added, so whitespace in the
    // resource never doubles the gap before the label.
    private val moreText: String = " " + context.getString(R.string.canvass_more).trim()
    var message : Message? = null
    var carouselEventListener: CarouselEventListener? = null
    private val spannedText = SpannableStringBuilder()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}

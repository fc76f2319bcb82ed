package utils

import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.annotation.ColorInt
import androidx.core.view.WindowCompat

/** The status bar of a conversation SDK screen. */
object StatusBarUtils {
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        @Suppress("DEPRECATION")
        activity.window.statusBarColor = color
    }

    /** Dark icons on the status bar, for a light screen. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity) {
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    /**
     * Shows each link's text on the view, one after another, each tapping its observer; underline
     * says whether the links are underlined. mask is the set of arguments that a compiled call
     * left at their defaults; none has one here.
     */
    @JvmStatic
    fun applyClickableSpans(view: TextView, links: Array<Pair<String, Observer<Any?>>>, underline: Boolean, @Suppress("UNUSED_PARAMETER") mask: Int) {
        val text = SpannableString(links.joinToString(" ") { it.first })
        var start = 0
        links.forEach { (label, onTap) ->
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onTap.onChanged(label)
                override fun updateDrawState(paint: TextPaint) {
                    super.updateDrawState(paint)
                    paint.isUnderlineText = underline
                }
            }, start, start + label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start += label.length + 1
        }
        view.text = text
        view.movementMethod = LinkMovementMethod.getInstance()
    }
}

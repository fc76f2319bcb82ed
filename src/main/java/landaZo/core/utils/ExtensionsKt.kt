/*
 * Small Android UI helpers shared across the SDK: Glide image loading for rounded article images
 * and circular avatars, status bar styling, count formatting, dp-to-pixel conversion, opening URLs
 * in a Custom Tab, and two TextView helpers that attach click handling to parts of the text. Both
 * TextView helpers install LinkMovementMethod so that the spans they attach receive taps.
 */
package landaZo.core.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import landaZo.core.R

/**
 * Width of the full display in pixels from system resources, read once on first access and then
 * kept.
 */
internal val displayWidth: Int by lazy { Resources.getSystem().displayMetrics.widthPixels }

internal fun Int.formatCount(): String {
    // Integer division truncates, so 999 gives "999", 1000 and 1999 give "1K", and 25400 gives
    // "25K".
    return if (this > 999) "${this / 1000}K" else this.toString()
}

internal fun Context.showArticleImage(imageUrl: String?, view: ImageView) {
    Glide.with(this)
        .load(imageUrl)
        .listener(ArticleImageLoadListener(view))
        .transform(
            com.bumptech.glide.load.resource.bitmap.CenterCrop(),
            com.bumptech.glide.load.resource.bitmap.RoundedCorners(16)
        )
        .into(view)
}

internal fun Activity.showLightStatusBar() {
    window.decorView.apply {
        // OR-ing keeps the existing flags and adds the flag that asks for dark status bar icons.
        systemUiVisibility =
            systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}

internal fun Context.showAvatarImage(url: String?, imageView: ImageView) {
    Glide.with(this)
        .load("https://images.cdn.example/image/upload/f_png/${url?.replace("#", "avatars/")}")
        .circleCrop()
        .placeholder(ContextCompat.getDrawable(this, R.drawable.landazo_core_ic_default_avatar))
        .error(ContextCompat.getDrawable(this, R.drawable.landazo_core_ic_default_avatar))
        .into(imageView)
}

internal fun Context.openChromeCustomTab(url: String) {
    val tabsIntent = CustomTabsIntent.Builder().build()
    tabsIntent.launchUrl(this, Uri.parse(url))
}

internal fun convertDpToPx(dp: Int, context: Context): Int {
    // The result truncates toward zero, for example 3 dp at density 2.75 is 8.25 and gives 8.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
        context.resources.displayMetrics
    ).toInt()
}

/**
 * Extension function for TextView.
 * It applies clickable spans to the TextView using pair of words and function.
 */
internal fun TextView.setClickableSpans(vararg wordsToSpan: Pair<String, View.OnClickListener>) {
    // Any exception is swallowed, so a failure leaves the view without the new spans.
    try {
        val spannableString = SpannableString(this.text)
        for (wordTuple in wordsToSpan) {
            val clickableSpan = PairClickSpan(wordTuple)
            // Only the first occurrence of each word gets a span; a missing word gives -1 and is
            // skipped.
            val startIndex = this.text.toString().indexOf(wordTuple.first)
            if (startIndex < 0) continue
            spannableString.setSpan(
                clickableSpan, startIndex, startIndex + wordTuple.first.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        this.movementMethod = LinkMovementMethod.getInstance()
        // SPANNABLE keeps the text editable as spans, which the click spans need to stay attached.
        this.setText(spannableString, TextView.BufferType.SPANNABLE)
    } catch (ignored: Exception) {
    }
}

/**
 * Extension function for TextView.
 * Replaces the URL spans of the text with clickable spans that pass the URL to the listener.
 */
internal fun TextView.configureUrlClicks(visibilityState: Boolean, clickListener: (String) -> Unit) {
    // valueOf reuses the text if it already is a SpannableStringBuilder and copies it otherwise.
    val builder = SpannableStringBuilder.valueOf(text)
    val urls = builder.getSpans(0, builder.length, URLSpan::class.java)
    for (urlSpan in urls) {
        val url = getUrlClickSpan(urlSpan, builder, visibilityState, clickListener)
        // The replacement span covers exactly the URLSpan's range, and the original is removed so
        // only the replacement handles taps.
        builder.setSpan(url, builder.getSpanStart(urlSpan), builder.getSpanEnd(urlSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.removeSpan(urlSpan)
    }
    text = builder
    movementMethod = LinkMovementMethod.getInstance()
}

private fun getUrlClickSpan(
    urlSpan: URLSpan,
    builder: SpannableStringBuilder,
    visibilityState: Boolean,
    clickListener: (String) -> Unit,
): UrlClickSpan {
    return UrlClickSpan(
        urlSpan,
        clickListener,
        visibilityState
    )
}

internal fun Activity.setStatusBarColor(color: Int) {
    window.apply {
        // This flag must be set for the window to draw the status bar background in the given
        // color.
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        statusBarColor = color
    }
}

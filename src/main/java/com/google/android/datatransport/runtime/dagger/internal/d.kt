package com.google.android.datatransport.runtime.dagger.internal

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * The article SDK's text helper, in the package that the shrinker gave it (written from its caller,
 * the lightbox's caption): turns a caption's HTML into styled text with its links.
 */
object d {
    @JvmStatic
    fun D(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}

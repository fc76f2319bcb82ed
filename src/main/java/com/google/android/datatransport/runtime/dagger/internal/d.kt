package com.google.android.datatransport.runtime.dagger.internal

import android.content.Context
import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * The article SDK's text helper, in the package that the shrinker gave it (used by the
 * lightbox's caption and the image section): the window's size, and turns a caption's HTML into styled text with its links.
 */
object d {
    /** The window's width and height, in dp when [inDp], else in pixels (the image section's window details). */
    @JvmStatic
    fun h(context: Context, inDp: Boolean): Pair<Int, Int> = context.resources.displayMetrics.let {
        if (inDp) Pair((it.widthPixels / it.density).toInt(), (it.heightPixels / it.density).toInt()) else Pair(it.widthPixels, it.heightPixels)
    }

    @JvmStatic
    fun D(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** The location answer's first place as the user's location (no place: the default location). */
    @JvmStatic
    fun C(response: com.yahoo.news.location.model.response.LocationApiResponse): com.yahoo.news.location.model.UserLocation {
        val place = response.location?.result?.firstOrNull() ?: return com.yahoo.news.location.model.UserLocation()
        return com.yahoo.news.location.model.UserLocation(woeId = place.woeId.orEmpty(), name = place.locationName, lat = place.lat?.toString(), lon = place.lon?.toString())
    }
}

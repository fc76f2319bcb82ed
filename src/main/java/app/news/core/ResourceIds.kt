package app.news.core

import com.yahoo.mobile.client.android.yahoo.R

/** The ids of the views that the stream's banner views look up. */
object ResourceIds {
    @JvmField val title = R.id.title
    @JvmField val body = R.id.body
    @JvmField val cta_text = R.id.cta_text
    @JvmField val banner_image = R.id.banner_image
    @JvmField val primary_text = R.id.primary_text
    @JvmField val secondary_text = R.id.secondary_text
}

package lib.news.core

import com.yahoo.mobile.client.android.yahoo.R

/** The ids of the views that the stream's hub views look up. */
object ResourceIds {
    @JvmField val fact_title = R.id.fact_title
    @JvmField val fact_summary = R.id.fact_summary
    @JvmField val fact_cta_text = R.id.fact_cta_text
}

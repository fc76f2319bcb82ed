package lib.news.core.hub

import android.content.Context
import com.yahoo.doubleplay.stream.presentation.view.StreamPosition

/** What the user does on a hub's fact: its call to action opens the fact's link. */
interface FactActionHandler {
    fun onCtaClick(context: Context, url: String, position: StreamPosition?, sectionName: String?)

    companion object {
        @JvmField
        val EMPTY_HANDLER = object : FactActionHandler {
            override fun onCtaClick(context: Context, url: String, position: StreamPosition?, sectionName: String?) {}
        }
    }
}

// Stand-in for the content-recommendation SDK's classic page (see Taboola.kt): it holds the
// page's extra properties and user id and builds the classic units of its placements.
package com.cyratra.android

import android.content.Context
import com.cyratra.android.listeners.TBLClassicListener
import java.lang.ref.WeakReference

class TBLClassicPage(val pageUrl: String, val pageType: String) {
    val pageExtraProperties = HashMap<String, String>()
    var userId: String? = null
        private set

    /** The units this page has built, held weakly. */
    val createdWidgets = ArrayList<WeakReference<TBLClassicUnit>>()

    fun setPageExtraProperties(properties: Map<String, String>) {
        pageExtraProperties.putAll(properties)
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun build(context: Context, placement: String, mode: String?, placementType: Int, listener: TBLClassicListener?): TBLClassicUnit =
        TBLClassicUnit(context, null).also {
            it.placement = placement
            it.mode = mode
            it.placementType = placementType
            it.tblClassicListener = listener
            it.createWebView()
            createdWidgets.add(WeakReference(it))
        }
}

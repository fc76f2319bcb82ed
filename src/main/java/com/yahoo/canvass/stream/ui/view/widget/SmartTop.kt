/*
 * A horizontal carousel widget. On construction it inflates its layout into itself and wires the
 * inner RecyclerView to a SmartTopAdapter and a start-snapping layout manager. It also registers a
 * scroll listener that receives both this widget and that same manager instance. Params reach the
 * adapter only through setCanvassParams, after construction.
 */
package com.yahoo.canvass.stream.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.canvass.stream.ui.view.layout.LinearLayoutManagerWithSmoothScroller

import lib.modules.comments.internal.stream.ui.adapter.SmartTopAdapter
import lib.modules.comments.internal.stream.ui.listener.SmartTopScrollListener
import lib.modules.comments.internal.params.model.CanvassParams
import lib.modules.comments.CanvassIds
import lib.modules.comments.CanvassLayouts

class SmartTop(context: Context, attrs: AttributeSet?) :
        LinearLayout(context, attrs) {

    lateinit var smartTopAdapter: SmartTopAdapter
    lateinit var smartTopRecyclerView: RecyclerView
    /**
     * Starts null, and nothing in this class assigns it.
     */
    var pagerIndicator: ViewPagerIndicatorGroup? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, the inflated views become children of this layout and the
        // returned view is this layout itself.
        val view = inflater.inflate(CanvassLayouts.canvass_smart_top_carousel, this, true)

        smartTopRecyclerView = view.findViewById<RecyclerView>(CanvassIds.smart_top_carousel_stream)
        smartTopAdapter = SmartTopAdapter(context)
        smartTopRecyclerView.adapter = smartTopAdapter

        // This layout manager scrolls horizontally and is not reversed. The same instance is
        // passed to the listener below, so both work on one manager.
        val layoutManagerWithSmoothScroller = LinearLayoutManagerWithSmoothScroller(context, LinearLayout.HORIZONTAL, false)
        smartTopRecyclerView.layoutManager = layoutManagerWithSmoothScroller

        smartTopRecyclerView.addOnScrollListener(SmartTopScrollListener(this, layoutManagerWithSmoothScroller))
    }

    /**
     * Only stores the params on the adapter. Nothing here triggers a rebind.
     */
    fun setCanvassParams(canvassParams: CanvassParams) {
        smartTopAdapter.canvassParams = canvassParams
    }
}

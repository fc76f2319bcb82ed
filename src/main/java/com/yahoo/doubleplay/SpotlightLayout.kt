/*
 * Stacks a match-parent overlay view and a wrap-content tooltip container inside a FrameLayout. A
 * click on the layout itself runs the current dismiss callback. The children are added in
 * onFinishInflate, so they are attached only when the layout is inflated from XML.
 */
package com.yahoo.doubleplay

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import io.reactivex.rxjava3.disposables.Disposable as b

class SpotlightLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    internal var disposable: b? = null

    /**
     * The default no-op means a click before setDismissListener is called does nothing.
     */
    internal var dismissCallback: () -> Unit = {}

    private val overlayView: SpotlightOverlayView = SpotlightOverlayView(context, attrs, 0, 0).apply {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        visibility = View.VISIBLE
    }

    private val tooltipContainer: FrameLayout = FrameLayout(context, attrs).apply {
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        visibility = View.VISIBLE
    }

    /**
     * Exposed to Java as getSpotlightTooltipView. Setting a view replaces the container's content,
     * and setting null just empties it.
     */
    @get:JvmName("getSpotlightTooltipView")
    var tooltipView: View? = null
        set(value) {
            field = value
            tooltipContainer.removeAllViews()
            value?.let {
                tooltipContainer.addView(it)
            }
        }

    init {
        setOnClickListener {
            dismissCallback()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The overlay is added before the tooltip container, so FrameLayout draws the tooltip on
        // top of it.
        addView(overlayView)
        addView(tooltipContainer)
    }

    fun setDismissListener(callback: () -> Unit) {
        dismissCallback = callback
    }
}

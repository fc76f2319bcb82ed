/*
 * A ConstraintLayout that hooks a scroll-change listener into its view tree once a visibility
 * listener is set, and keeps it registered only while attached. Registration happens when the
 * listener is set and again on reattach, and detaching removes it.
 */
package landaZo.core.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.compose.ui.platform.i_2
import androidx.constraintlayout.widget.ConstraintLayout

class PreConversationConstraintLayout(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private val visibleRect = Rect()
    private var isLayoutAttached = false
    private var isVisibilityTracked = false
    private var isVisibilityPending = false

    private var layoutVisibilityListener: LayoutVisibilityListener? = null

    // Scroll listener that reports visibility changes of this layout
    private val scrollListener = i_2(this, 1)

    /**
     * Removing before adding keeps a single registration when this is called more than once or
     * after attach.
     */
    fun setLayoutVisibilityListener(listener: LayoutVisibilityListener) {
        this.layoutVisibilityListener = listener
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        viewTreeObserver.addOnScrollChangedListener(scrollListener)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detach dropped the scroll listener, so reattaching restores it, but only once a
        // visibility listener exists.
        if (layoutVisibilityListener != null) {
            viewTreeObserver.removeOnScrollChangedListener(scrollListener)
            viewTreeObserver.addOnScrollChangedListener(scrollListener)
        }
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val DEFAULT_STATE = 0
    }
}

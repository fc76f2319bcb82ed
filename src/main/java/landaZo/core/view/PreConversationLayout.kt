/*
 * Vertical LinearLayout that hooks a ScrollChangeHandler, built with this view, into the view
 * tree's scroll-change events while attached to a window. On detach it clears its
 * PreConversationListener and removes the same handler instance. Nothing in this class writes the
 * flag fields or visibleRect.
 */
package landaZo.core.view

import observers.ScrollChangeHandler
import listeners.PreConversationListener
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.LinearLayout

class PreConversationLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    @JvmField
    var isLayoutPending = false
    @JvmField
    var isAttachedToWindowFlag = false
    @JvmField
    var isScrolling = false
    @JvmField
    val visibleRect = Rect()

    @JvmField
    var listener: PreConversationListener? = null

    init {
        orientation = VERTICAL
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener is dropped on every detach, so a view that is attached again has no
        // listener until one is set again.
        listener = null

        // Removal passes the same handler instance that onAttachedToWindow added, so each
        // attach/detach pair adds and removes it once.
        viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
    }

    override fun onLayout(
        changed: Boolean,
            left: Int,
            top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * This initializer runs after the init block, but the handler is only read from attach and
     * detach callbacks, which come after construction.
     */
    @JvmField
    val scrollChangedListener = ScrollChangeHandler(this, 1)

    companion object {
        const val DEFAULT_STATE = 0
    }
}

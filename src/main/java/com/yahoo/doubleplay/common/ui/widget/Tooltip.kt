/*
 * Shows a popup tooltip tied to an anchor view and can dim a root view behind it. Callers set the
 * public fields and then call the companion show, which reuses contentView or inflates a layout,
 * fills the default layout, builds a PopupWindow and posts a runnable to place it. When rootView
 * is set, show registers a global layout listener on it and adds a translucent black drawable to
 * its overlay; clearOverlay undoes both and runs on every dismissal. offset is lateinit and is
 * read during show, so it must be set first.
 */
package com.yahoo.doubleplay.common.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import android.view.ViewTreeObserver
import android.widget.PopupWindow
import android.widget.TextView
import androidx.browser.trusted.c_2
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.ContextUtils
import ig.TooltipLayoutListener
import l9.DismissClickListener
import l9.TooltipPositionRunnable

open class Tooltip {
    /**
     * Prebuilt view to show; when null, show inflates layoutResId, or the default layout if that
     * is 0.
     */
    var contentView: View? = null
    /**
     * Optional view that the arrow centres on and whose post schedules placement; when null,
     * anchorView posts instead.
     */
    var anchor: View? = null
    /**
     * Receiver for the whole of show: a null anchorView means show does nothing at all.
     */
    var anchorView: ViewGroup? = null
    /**
     * Overrides the dismiss button label in the default layout; null keeps the label the layout
     * already has.
     */
    var dismissText: String? = null
    var layoutResId: Int = 0
    var text: CharSequence? = null
    /**
     * Only Gravity.TOP together with arrowVisible keeps the default layout's arrow; any other
     * value hides it.
     */
    var gravity: Int = 0

    /**
     * first becomes the horizontal window padding; second is subtracted from the vertical padding.
     */
    lateinit var offset: Pair<Int, Int>
    var arrowVisible: Boolean = false

    var onDismissListener: PopupWindow.OnDismissListener? = null
    var onClickListener: View.OnClickListener? = null

    /**
     * Replaced by a new window on each show that gets past the early return.
     */
    var popupWindow: PopupWindow? = null
        private set
    /**
     * When set, receives the dim drawable and the layout listener during show.
     */
    var rootView: View? = null
    var location = IntArray(2)
        private set

    /**
     * One drawable reused across shows; show sets its alpha before adding it to rootView's
     * overlay.
     */
    private val dimDrawable = ColorDrawable(Color.BLACK)

    /**
     * Kept as a single instance so the listener that clearOverlay removes is the same one show
     * added.
     */
    private val layoutListener: ViewTreeObserver.OnGlobalLayoutListener = TooltipLayoutListener(this)

    enum class TooltipType {
        FONT_SIZE,
        ARTICLE_SUMMARY,
        RECOMMENDED_PUBLISHERS,
        TERMS_AND_PRIVACY
    }

    companion object {
        /**
         * A null tooltip or a null window both yield false.
         */
        fun isShowing(tooltip: Tooltip?): Boolean {
            return tooltip?.popupWindow?.isShowing == true
        }

        /**
         * Clears the overlay even when no window is showing; the window's own dismiss listener
         * then clears again and notifies onDismissListener.
         */
        fun dismiss(tooltip: Tooltip) {
            tooltip.clearOverlay()

            if ((tooltip.popupWindow != null) && tooltip.popupWindow!!.isShowing) {
                if ((tooltip.popupWindow != null) && tooltip.popupWindow!!.isShowing)
                    tooltip.popupWindow!!.dismiss()
                tooltip.clearOverlay()
            }
        }

        fun show(tooltip: Tooltip) {
            // Returns early, so a second show never stacks a new window over a visible one.
            if (isShowing(tooltip) || (tooltip.popupWindow?.isShowing == true)) return

            tooltip.anchorView?.apply {
                // Returns without showing when ContextUtils reports the anchor's context invalid.
                if (!ContextUtils.isContextValid(context)) return

                // set window max height
                val context = context
                // Used only in the vertical padding, lifting the window by this height plus the
                // anchor's height.
                var windowMaxHeight = context.resources.getDimensionPixelSize(R.dimen.default_tooltip_max_height)

                val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

                // get instance view
                var view = tooltip.contentView
                if (view == null) {
                    tooltip.layoutResId = if (tooltip.layoutResId == 0) R.layout.default_tooltip_view else tooltip.layoutResId
                    // anchorView serves as the parent for layout params but attachToRoot is false,
                    // because the PopupWindow hosts the view.
                    view = layoutInflater.inflate(tooltip.layoutResId, tooltip.anchorView, false)
                }

                // set default behavior
                if (tooltip.layoutResId == R.layout.default_tooltip_view) {
                    // add content
                    val tvMsg = view.findViewById<TextView>(R.id.tooltip_msg_view)
                    // A null text leaves the message view empty.
                    tvMsg.text = tooltip.text

                    // add arrow
                    val arrow = view.findViewById<View>(R.id.tooltip_arrow)
                    val arrowWidth = view.resources.getDimensionPixelOffset(R.dimen.default_tooltip_arrow_width)
                    // Centring uses integer division of the arrow width, so an odd width drops its
                    // half pixel.
                    if (tooltip.arrowVisible && (tooltip.gravity == Gravity.TOP)) {
                        val arrowAdjustment = arrowWidth / 2
                        tooltip.anchor?.let {
                            // Anchor at x=100 with width 80 and arrow width 20 gives 100 + 40 - 10
                            // = 130.
                            arrow.x = (it.x + (it.width / 2)).toFloat() - arrowAdjustment
                        } ?: run {
                            // With no anchor, the arrow centres on anchorView: width 400 and arrow
                            // width 20 give 200 - 10 = 190.
                            arrow.x = (width / 2 - arrowAdjustment).toFloat()
                        }
                    } else {
                        arrow.visibility = View.GONE
                    }

                    val tvDismiss = view.findViewById<TextView>(R.id.tooltip_dismiss_button)
                    if (tooltip.dismissText != null) tvDismiss.text = tooltip.dismissText
                    tvDismiss.setOnClickListener(DismissClickListener(tooltip))
                    view.setOnClickListener(tooltip.onClickListener)
                }

                // set click listener
                view.setOnClickListener(tooltip.onClickListener)
                // Height follows the view's own layout height and falls back to WRAP_CONTENT when
                // it has no layout params; width is always MATCH_PARENT.
                var viewHeight = view.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT

                // create window
                tooltip.popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, viewHeight, false).apply {
                    // The window is built non-focusable, yet touches outside it are still reported
                    // to it.
                    isOutsideTouchable = true
                }

                tooltip.popupWindow!!.apply {
                    isTouchable = true
                    isClippingEnabled = true
                    animationStyle = R.style.DefaultTooltipAnimation
                    // Every dismissal, including one from dismiss(), removes the dim and the
                    // listener before the caller's listener runs.
                    setOnDismissListener {
                        tooltip.clearOverlay()
                        tooltip.onDismissListener?.onDismiss()
                    }
                }

                // show post
                tooltip.anchor?.post(
                    TooltipPositionRunnable(
                        tooltip = tooltip,
                        context = context,
                        windowPaddingX = tooltip.offset.first,
                        windowPaddingY = if (tooltip.offset.second == 0) {
                            -tooltip.anchor!!.height - windowMaxHeight
                        } else (-tooltip.anchor!!.height - windowMaxHeight - tooltip.offset.second)
                    )
                ) ?: tooltip.anchorView?.post(c_2(tooltip, context))

                // Runs before the posted runnable; with an anchor, that runnable gets vertical
                // padding -(anchor height + windowMaxHeight + offset.second), e.g. height 50, max
                // 300 and offset 10 give -360.
                tooltip.popupWindow!!.update()
                tooltip.rootView?.let { rootview ->
                    tooltip.layoutListener.onGlobalLayout()
                    val vto = rootview.viewTreeObserver
                    if (vto.isAlive) {
                        vto.addOnGlobalLayoutListener(tooltip.layoutListener)
                    }
                    // 0.6 * 255 = 153.0, truncated to an alpha of 153 out of 255.
                    tooltip.dimDrawable.alpha = (0.6 * 255).toInt()
                    (rootview.overlay as ViewGroupOverlay).add(tooltip.dimDrawable)
                }
            }
        }
    }

    /**
     * Empties the whole overlay of rootView, not only dimDrawable, and detaches layoutListener;
     * does nothing when rootView is null.
     */
    private fun clearOverlay() {
        rootView?.let {
            it.overlay.clear()
            val vto = it.viewTreeObserver
            // Only a live observer is touched, since removing from a dead one throws.
            if (vto.isAlive) {
                vto.removeOnGlobalLayoutListener(layoutListener)
            }
        }
    }
}

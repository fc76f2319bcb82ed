/*
 * Plays the visual feedback for double-tap seeking: a circular ripple at the tap point and a
 * seconds counter pinned to one side of the overlay. Each tap goes through showTap. It reports
 * seeking to seekListener, restarts the counter, and adds seekSeconds to it. When the tap lands on
 * the other half, the counter first flips direction and restarts from zero. When the ripple's end
 * callback fires, resetSecondsView hides and zeroes the counter and reports seeked. The child
 * views are reached through lazy lookups, so the layout must be inflated before any property that
 * touches them is used.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import kotlin.math.roundToInt

internal class DoubleTapToSeekAnimationOverlay(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    /**
     * The child views are looked up lazily, on first access, so these lookups only find their
     * views once init has inflated the layout.
     */
    private val circleRippleEffectLazy: Lazy<CircleRippleEffectView> = lazy {
        findViewById(ViewIds.doubleTapTapRippleView)
    }

    private val secondsViewLazy: Lazy<SecondsView> = lazy {
        findViewById(ViewIds.secondsView)
    }

    private val rootLayoutLazy: Lazy<ConstraintLayout> = lazy {
        findViewById(ViewIds.root)
    }

    /**
     * This is how much each tap adds to the displayed seconds. DoubleTapToSeekView copies its own
     * setting here, and the default is 10.
     */
    var seekSeconds: Int = 10
        internal set

    private val circleRippleEffectView: CircleRippleEffectView
        by circleRippleEffectLazy

    private val secondsView: SecondsView
        by secondsViewLazy

    private val rootLayout: ConstraintLayout
        by rootLayoutLazy

    /**
     * The setter applies the style to the seconds text view before storing it. Because the setter
     * is private, only init assigns it.
     */
    var textAppearance: Int = 0
        private set(value) {
            secondsView.getSecondsTextView().setTextAppearance(value)
            field = value
        }

    internal var seekListener: SecondsViewSeekListener? = null

    /**
     * This property and the ones below keep no state of their own. They read and write straight
     * through to the ripple or seconds child views.
     */
    var arcSize: Float
        get() = circleRippleEffectView.arcSize
        set(value) {
            circleRippleEffectView.arcSize = value
        }

    var circleForegroundColor: Int
        get() = circleRippleEffectView.circleColor
        set(value) {
            circleRippleEffectView.circleColor = value
        }

    var rippleAnimationDuration: Long
        get() = circleRippleEffectView.animationDuration
        private set(value) {
            circleRippleEffectView.animationDuration = value
        }

    var icon: Int
        get() = secondsView.icon
        set(value) {
            secondsView.reset()
            secondsView.icon = value
        }

    var iconAnimationDuration: Long
        get() = secondsView.cycleDuration
        set(value) {
            secondsView.cycleDuration = value
        }

    init {
        // Inflation must come first, because every setter below reaches a child view through the
        // lazy lookups.
        View.inflate(context,
                LayoutIds.double_tap_overlay_layout, this)

        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.DoubleTapToSeekAnimationOverlay)
            arcSize = a.getDimensionPixelSize(
                    StyleableAttrs.DoubleTapToSeekAnimationOverlay_arcSize,
                    context.resources.getDimensionPixelSize(DimenResources.vdms_player_double_tap_to_seek_arc_size)).toFloat()

            // The default is white with alpha 255 × 0.3 = 76.5, which rounds to 77, giving roughly
            // 30% opaque white. The else branch builds the same colour.
            circleForegroundColor = a.getColor(
                    StyleableAttrs.DoubleTapToSeekAnimationOverlay_circleForegroundColor,
                    Color.argb(
                            (Color.alpha(Color.WHITE) * 0.3f).roundToInt(),
                            Color.red(Color.WHITE),
                            Color.green(Color.WHITE),
                            Color.blue(Color.WHITE)))

            rippleAnimationDuration = a.getInt(
                    StyleableAttrs.DoubleTapToSeekAnimationOverlay_rippleAnimationDuration,
                    1250).toLong()

            iconAnimationDuration = a.getInt(
                    StyleableAttrs.DoubleTapToSeekAnimationOverlay_iconAnimationDuration,
                    1000).toLong()

            icon = a.getResourceId(StyleableAttrs.DoubleTapToSeekAnimationOverlay_icon,
                    DrawableIds.ic_10_sec_forward)

            // Without attributes, the else branch uses the same defaults, except that it never
            // sets icon. In that case the seconds view keeps its own icon value.
            textAppearance = a.getResourceId(
                    StyleableAttrs.DoubleTapToSeekAnimationOverlay_textAppearance,
                    StyleIds.DoubleTapToSeekTextAppearance)

            // The typed array is recycled only after every attribute has been read.
            a.recycle()
        } else {
            arcSize =
                    context.resources.getDimensionPixelSize(
                            DimenResources.vdms_player_double_tap_to_seek_arc_size).toFloat()

            circleForegroundColor = Color.argb(
                            (Color.alpha(Color.WHITE) * 0.3f).roundToInt(),
                            Color.red(Color.WHITE),
                            Color.green(Color.WHITE),
                            Color.blue(Color.WHITE))
            rippleAnimationDuration = 1250L

            iconAnimationDuration = 1000L

            textAppearance = StyleIds.DoubleTapToSeekTextAppearance
        }

        // The overlay starts in the forward state, with the counter anchored to the parent's end
        // edge.
        secondsView.forward = true
        animateSecondsSide(true)

        // When the ripple finishes, the counter is hidden and zeroed, and the listener is told
        // that seeking has ended.
        circleRippleEffectView.setPerformAtEnd { resetSecondsView() }
    }

    companion object {
        /** The ripple's start callback as the dispatch class DispatchAction (kind 5) calls it. */
        @JvmStatic
        fun updateRippleTapArea(overlay: DoubleTapToSeekAnimationOverlay, viewTapArea: expo.modules.kotlin.records.formatters.a) =
            overlay.updateRippleTapArea(viewTapArea)
    }

    /**
     * Only this one-argument constructor starts the overlay invisible. Inflation with attrs keeps
     * the default visibility.
     */
    constructor(context: Context) : this(context, null) {
        visibility = View.INVISIBLE
    }

    /**
     * Forward connects the counter's END to the parent's END; backward connects its START to the
     * parent's START. The opposite edge is cleared first so that both edges are never connected at
     * once. The counter's animation restarts before the new constraints are applied.
     */
    fun animateSecondsSide(forward: Boolean) {
        ConstraintSet().let { set ->
            set.clone(rootLayout)
            if (forward) {
                set.clear(secondsView.id, ConstraintSet.START)
                set.connect(secondsView.id, ConstraintSet.END,
                        ConstraintSet.PARENT_ID, ConstraintSet.END)
            } else {
                set.clear(secondsView.id, ConstraintSet.END)
                set.connect(secondsView.id, ConstraintSet.START,
                        ConstraintSet.PARENT_ID, ConstraintSet.START)
            }
            secondsView.reset()
            secondsView.playForward()
            set.applyTo(rootLayout)
        }
    }

    /**
     * Taps on the same half accumulate, showing 10, 20, 30 with seekSeconds 10. A tap on the other
     * half calls setSeekForward, which zeroes the count, so the counter shows 10 again. A tap area
     * that is neither half skips the counting but still grows the ripple.
     */
    fun showTap(viewTapArea: expo.modules.kotlin.records.formatters.a) {
        seekListener?.seeking()
        secondsView.visibility = View.VISIBLE
        secondsView.reset()
        secondsView.playForward()
        when (viewTapArea) {
            is LeftHalf -> {
                if (secondsView.forward) {
                    setSeekForward(false)
                }
                secondsView.seconds += seekSeconds
            }
            is RightHalf -> {
                if (!secondsView.forward) {
                    setSeekForward(true)
                }
                secondsView.seconds += seekSeconds
            }
        }
        // The ripple's centre and side are updated from the tap area inside the block passed to
        // growCircle.
        circleRippleEffectView.growCircle {
            updateRippleTapArea(viewTapArea)
        }
    }

    /**
     * Zeroing seconds here is what makes a change of direction restart the count.
     */
    fun setSeekForward(isForward: Boolean) {
        if (isForward) {
            animateSecondsSide(true)
            secondsView.forward = true
            secondsView.seconds = 0
        } else {
            animateSecondsSide(false)
            secondsView.forward = false
            secondsView.seconds = 0
        }
    }

    /**
     * The ripple's centre moves to the tap point, and its side comes from comparing x with half
     * the display width, using integer division. On a 1080-pixel-wide display, x = 300 gives true
     * and x = 600 gives false. The path is rebuilt only when that result changes.
     */
    private fun updateRippleTapArea(viewTapArea: expo.modules.kotlin.records.formatters.a) {
        circleRippleEffectView.also { circleRippleEffectView ->
            val clickX = viewTapArea.H().x
            val clickY = viewTapArea.H().y
            circleRippleEffectView.centerX = clickX
            circleRippleEffectView.centerY = clickY
            val tapIsOnLeftOrRight = clickX <= circleRippleEffectView.resources.displayMetrics.widthPixels / 2
            if (circleRippleEffectView.leftToRight != tapIsOnLeftOrRight) {
                circleRippleEffectView.leftToRight = tapIsOnLeftOrRight
                circleRippleEffectView.updatePath()
            }
        }
    }

    /**
     * This runs at ripple end. Zeroing here makes the next burst of taps start from seekSeconds,
     * and seeked() lets the owner hide the whole overlay.
     */
    private fun resetSecondsView() {
        secondsView.visibility = View.INVISIBLE
        secondsView.also {
            it.seconds = 0
            it.reset()
        }

        seekListener?.seeked()
    }
}

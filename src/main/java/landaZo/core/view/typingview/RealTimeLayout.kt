/*
 * Makes a FrameLayout follow a horizontal finger drag and, on release, either slide it off screen
 * or animate it back. Each touch event goes first to a GestureDetector; if that declines and touch
 * is enabled, ACTION_DOWN records the start position, ACTION_MOVE shifts x, and ACTION_UP or
 * ACTION_CANCEL choose by where the view's center lies. Slide-outs run through runSlideAnimation,
 * which restores x and notifies the SlideListener at the end. onDetachedFromWindow releases the
 * velocity tracker and animators.
 */
package landaZo.core.view.typingview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat

import kotlin.math.abs

import landaZo.core.ColorResources

class RealTimeLayout(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs, NO_FLAGS) {

    var listener: SlideListener? = null
    /**
     * View x captured when a drag starts; it is the spring-back target, the base for slide
     * translation and the x restored after a slide-out.
     */
    var downX: Float = 0f
    /**
     * Display width in pixels, read once at construction; both release thresholds and slide
     * distances use it.
     */
    val screenWidth = context.resources.displayMetrics.widthPixels

    var velocityTracker: VelocityTracker? = null
    var slideAnimator: ValueAnimator? = null
    var springBackAnimator: ObjectAnimator? = null
    var activePointerId = 0
    var lastTouchX = 0f
    /**
     * Set by the ACTION_DOWN that starts a drag and cleared when a slide-out ends or the view
     * detaches; while set, another ACTION_DOWN does not restart the drag.
     */
    internal var beingDragged = false
    var animationCycle: AnimationCycle
    var touchEnabled = true

    val gestureDetector = GestureDetector(
        context,
        GestureHandler(this),
        null,
        true
    )

    /**
     * A drag can only start while this is NO_ANIMATION.
     */
    init {
        animationCycle = AnimationCycle.NO_ANIMATION
    }

    fun slideOutLeft(duration: Long) {
        // Example: screenWidth 1080, width 600, x 100 gives 540 - 300 = 240, then 1080 - 240 =
        // 840, so the target is 100 - (100 + 840 + 600) = -1440.
        val propertyValuesHolders = PropertyValuesHolder.ofFloat(
            "x",
            x,
            x - (x + (screenWidth - (screenWidth / 2 - width / 2).toFloat()) + width)
        )
        runSlideAnimation(duration, propertyValuesHolders)
    }

    fun slideOutRight(duration: Long) {
        val propertyValuesHolders = PropertyValuesHolder.ofFloat(
            "x",
            x,
            x + (x + (screenWidth - (screenWidth / 2 - width / 2).toFloat()) + width)
        )
        runSlideAnimation(duration, propertyValuesHolders)
    }

    fun runSlideAnimation(duration: Long, propertyValuesHolders: PropertyValuesHolder) {
        val animator = ValueAnimator().apply {
            setValues(propertyValuesHolders)
            this.duration = duration
            // The animated value is an absolute x, turned into a translation relative to downX.
            addUpdateListener { valueAnimator ->
                val x = valueAnimator.getAnimatedValue("x") as Float
                translationX = x - downX
            }

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    beingDragged = false
                    slideAnimator?.removeAllListeners()
                    slideAnimator = null
                    // Puts the view back at its drag-start position once it has left the screen,
                    // so it can be reused.
                    x = downX
                    listener?.onSlideOutEnd()
                    super.onAnimationEnd(animation)
                }
            })
        }
        slideAnimator = animator
        animator.start()
    }

    override fun onDetachedFromWindow() {
        springBackAnimator?.removeAllListeners()
        springBackAnimator = null
        velocityTracker?.recycle()
        velocityTracker = null
        slideAnimator?.removeAllListeners()
        slideAnimator?.cancel()
        slideAnimator = null
        beingDragged = false
        super.onDetachedFromWindow()
    }

    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        // Events the detector consumes never reach the drag logic; when touch is disabled, the
        // rest are left unconsumed.
        if (gestureDetector.onTouchEvent(motionEvent)) {
            return true
        } else if (!touchEnabled) {
            return false
        }

        val pointerIndex = motionEvent.actionIndex
        when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val tracker = velocityTracker
                if (tracker == null) {
                    velocityTracker = VelocityTracker.obtain()
                } else {
                    tracker.clear()
                }
                // start dragging
                if (animationCycle == AnimationCycle.NO_ANIMATION && beingDragged.not()) {
                    beingDragged = true
                    listener?.onDragStart()
                    springBackAnimator?.cancel()
                    downX = x
                    lastTouchX = motionEvent.getX(pointerIndex)
                    activePointerId = motionEvent.getPointerId(0)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                velocityTracker?.addMovement(motionEvent)
                val pointerId = motionEvent.getPointerId(motionEvent.actionIndex)
                // Units of 1 give pixels per millisecond, capped at 40.
                velocityTracker?.computeCurrentVelocity(1, 40f)

                val currentX: Float
                val tmpActivePointerId = motionEvent.findPointerIndex(activePointerId)
                if (tmpActivePointerId != -1) {
                    currentX = motionEvent.getX(tmpActivePointerId)
                    val dx = currentX - lastTouchX

                    velocityTracker?.let {
                        // Moves by the pointer's offset from lastTouchX plus its current velocity,
                        // and only while the tracker exists.
                        x += dx
                        x += it.getXVelocity(pointerId)
                    }
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                if (motionEvent.getPointerId(pointerIndex) == activePointerId) {
                    val newPointerIndex =
                        if (pointerIndex == 0) 1 else 0 // set activePointerId to other finger
                    lastTouchX = motionEvent.getX(newPointerIndex)
                    activePointerId = motionEvent.getPointerId(newPointerIndex)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                activePointerId = -1

                // Example: screenWidth 1080 puts the thresholds at 360 and 720; a 600-wide view at
                // x -100 has center 200 and slides left, while one at x 500 has center 800 and
                // slides right.
                if (x + width / 2 < screenWidth / 3f) {
                    slideOutLeft(600)
                } else if (x + width / 2 > screenWidth - screenWidth / 3f) {
                    slideOutRight(600)
                } else {
                    // Otherwise the view animates back to downX and to zero rotation over 200 ms.
                    springBackAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        this,
                        PropertyValuesHolder.ofFloat(View.X, downX),
                        PropertyValuesHolder.ofFloat(View.ROTATION, 0f)
                    )
                    springBackAnimator?.duration = 200
                    springBackAnimator?.addListener(SpringBackListener(this@RealTimeLayout))
                    springBackAnimator?.start()
                }
            }
        }
        return true
    }

    override fun setBackgroundColor(color: Int) {
        val newColor = ColorUtils.blendARGB(
            color,
            ContextCompat.getColor(context, ColorResources.landazo_core_white),
            0.15f
        ) // blend 15% white into the color
        // Tints the current background drawable rather than replacing it, so it relies on a
        // background being set.
        DrawableCompat.setTint(DrawableCompat.wrap(background), newColor)
    }

    fun setTouch(touch: Boolean) {
        // Only the drag handling is switched; the gesture detector still receives every event.
        touchEnabled = touch
    }

    companion object {
        internal const val NO_FLAGS = 0
    }
}

package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * The double-tap ripple: a circle around the tap point, drawn inside the tapped half of the view,
 * whose inner edge is an arc of arcSize. growCircle expands it (the kind-0 animator of
 * RippleAnimationFactory), then it fades out (kind 1) and the end action runs once no new ripple
 * has begun meanwhile.
 */
class CircleRippleEffectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private var radius = 0f
    private var restarting = false

    var arcSize = 80f
    var circleColor: Int
        get() = paint.color
        set(value) {
            paint.color = value
            invalidate()
        }
    var animationDuration = 1250L
    var centerX = 0f
    var centerY = 0f
    var leftToRight = true
    var animating = false
    var fadeEndAction: () -> Unit = {}

    /** The ripple's animationDuration is split evenly between its expanding and fading animators. */
    val fadeoutDuration: Long get() = animationDuration / 2
    val growDuration: Long get() = animationDuration / 2

    private val expandAnimator by lazy { RippleAnimationFactory(this, 0).invoke() as FloatAnimator }
    private val fadeAnimator by lazy { RippleAnimationFactory(this, 1).invoke() as FloatAnimator }

    fun setPerformAtEnd(action: () -> Unit) {
        fadeEndAction = action
    }

    /** Restarts the ripple: running animators stop without ending the sequence, then it expands. */
    fun growCircle(onStart: () -> Unit) {
        animating = true
        restarting = true
        expandAnimator.cancel()
        fadeAnimator.cancel()
        restarting = false
        onStart()
        paint.alpha = 255
        expandAnimator.start()
    }

    /** Expanding sets the radius to that fraction of the view's width, fading the circle's alpha. */
    fun updateRadius(fraction: Float, expanding: Boolean) {
        if (expanding) {
            radius = width * fraction
        } else {
            paint.alpha = (255 * fraction).toInt()
        }
        invalidate()
    }

    /** The tapped half (left when leftToRight) bounded by an arc bulging arcSize toward the middle. */
    fun updatePath() {
        val half = width / 2f
        path.reset()
        if (leftToRight) {
            path.moveTo(0f, 0f)
            path.lineTo(half - arcSize, 0f)
            path.quadTo(half + arcSize, height / 2f, half - arcSize, height.toFloat())
            path.lineTo(0f, height.toFloat())
        } else {
            path.moveTo(width.toFloat(), 0f)
            path.lineTo(half + arcSize, 0f)
            path.quadTo(half - arcSize, height / 2f, half + arcSize, height.toFloat())
            path.lineTo(width.toFloat(), height.toFloat())
        }
        path.close()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePath()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.clipPath(path)
        canvas.drawCircle(centerX, centerY, radius, paint)
        canvas.restore()
    }

    companion object {
        const val DEFAULT_STATE = 0

        /** The expansion ended: unless a new ripple is restarting it, the circle fades out. */
        @JvmStatic
        fun startFadeout(view: CircleRippleEffectView) {
            if (!view.restarting) {
                view.animating = false
                view.fadeAnimator.start()
            }
        }
    }
}

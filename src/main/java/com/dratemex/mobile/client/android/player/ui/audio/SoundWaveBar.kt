package com.dratemex.mobile.client.android.player.ui.audio

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dratemex.mobile.client.android.player.ui.DimenResources
import com.dratemex.mobile.client.android.player.ui.ResourceColors

/**
 * Draws a single filled bar that grows upward from the bottom edge; its height is the current
 * amplitude, in pixels.
 */
class SoundWaveBar @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_INDEX
) : View(context, attrs, defStyleAttr) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    private val barWidth = resources.getDimension(DimenResources.soundwave_bar_width).toInt()
    private val barHeight = resources.getDimension(DimenResources.soundwave_bar_height).toInt()
    private val paint = Paint().apply {
        color = resources.getColor(ResourceColors.color_purple)
        style = Paint.Style.FILL
    }

    /**
     * Created on first access, so a duration set before then still applies. It runs up to the full
     * bar height and back without end, each step setting the amplitude and redrawing the bar.
     */
    private val heightAnimator: ValueAnimator by lazy { androidx.savedstate.f(this, 28).invoke() as ValueAnimator }

    var amplitude: Float = 0f

    /** The height, in pixels, that the bar's animator grows it to. */
    val barScale: Float
        get() = barHeight.toFloat()

    var animationDurationMs = 750L
        set(value) {
            // Pushed into the animator right away, so later changes also affect an animator that
            // already exists.
            heightAnimator.duration = value
            field = value
        }

    val getAnimator: ValueAnimator
        get() = heightAnimator

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pausing rather than cancelling lets a paused parent set be resumed later; the listeners
        // are dropped so none outlive the view.
        heightAnimator.pause()
        heightAnimator.removeAllListeners()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.let {
            it.save()
            // Moving the origin to the bottom and flipping the y axis makes the rectangle from 0
            // to amplitude grow upward from the bottom edge.
            it.translate(0f, height.toFloat())
            it.scale(1f, -1f)
            it.drawRect(0f, amplitude, barWidth.toFloat(), 0f, paint)
            it.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(resolveSizeAndState(barWidth, widthMeasureSpec, DEFAULT_INDEX),
                resolveSizeAndState(barHeight, heightMeasureSpec, DEFAULT_INDEX))
    }
}

/*
 * A matrix-scaled ImageView that hands its image matrix, reported scale type, click handling and
 * scale and zoom listeners to a LightboxController built around the view. A new frame size or a
 * new image from a drawable, resource or URI makes the controller recompute its matrix through
 * updateMatrix. Calls to setScaleType do nothing, so only the constructor puts the parent into
 * matrix mode.
 */
package com.valsatec.article.ui.slideshow.lightbox.ui

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.valsatec.article.ui.slideshow.lightbox.core.LightboxController
import com.valsatec.article.ui.slideshow.lightbox.core.interfaces.ScaleChangeCallback
import com.valsatec.article.ui.slideshow.lightbox.core.interfaces.ZoomCallback

class ImageLightboxView: AppCompatImageView {
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    private val core: LightboxController = LightboxController(this)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        // Goes to super directly because the setScaleType override below does nothing.
        super.setScaleType(ScaleType.MATRIX)
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        val frame = super.setFrame(l, t, r, b)
        // super.setFrame returns true only when the bounds changed, so the matrix is recomputed
        // only on a real resize or move.
        if (frame) {
            core.updateMatrix()
        }
        return frame
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // A new image can have a different intrinsic size, so the fit has to be recomputed.
        // The parent constructor can call this before core is assigned.
        @Suppress("SENSELESS_COMPARISON")
        if (core != null) {
            core.updateMatrix()
        }
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        core.updateMatrix()
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        core.updateMatrix()
    }

    override fun setScaleType(scaleType: ScaleType) {
    }

    override fun getImageMatrix(): Matrix {
        return core.imageMatrix
    }

    /**
     * The controller's scale type is reported here, not the MATRIX type set on the parent.
     */
    override fun getScaleType(): ScaleType {
        return core.scaleType
    }

    /**
     * A null listener leaves the current one in place.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        if (l != null) {
            core.onClickListener = l
        }
    }

    internal fun setOnScaleChangedListener(listener: ScaleChangeCallback) {
        core.onScaleChangedListener = listener
    }

    internal fun setOnZoomStoppedListener(listener: ZoomCallback) {
        core.onZoomStoppedListener = listener
    }

}

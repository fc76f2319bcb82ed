package com.quatador.mobile.ads.sponsoredmoments.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/**
 * Context and resource helpers of the sponsored moments views.
 */
object SMUtils {
    /**
     * False for a missing context and for one whose activity is finishing or destroyed, where no
     * image load may start.
     */
    @JvmStatic
    fun isContextValid(context: Context?): Boolean {
        var current = context ?: return false
        while (current is ContextWrapper && current !is Activity) {
            current = current.baseContext ?: break
        }
        return current !is Activity || !(current.isFinishing || current.isDestroyed)
    }

    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density

    /**
     * The drawable, bounded to a square of the given dimension, as a compound drawable needs.
     */
    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes drawableRes: Int, @DimenRes sizeRes: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return null
        val size = context.resources.getDimensionPixelSize(sizeRes)
        drawable.setBounds(0, 0, size, size)
        return drawable
    }
}

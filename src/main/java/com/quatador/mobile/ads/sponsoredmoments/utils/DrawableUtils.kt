package com.quatador.mobile.ads.sponsoredmoments.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Drawables of the ad views. */
object DrawableUtils {
    /** The drawable [drawableRes] with square bounds of the size [sizeRes], for compound drawables. */
    @JvmStatic
    fun loadDrawable(context: Context, @DrawableRes drawableRes: Int, @DimenRes sizeRes: Int): Drawable? {
        val drawable = ContextCompat.getDrawable(context, drawableRes) ?: return null
        val size = context.resources.getDimensionPixelSize(sizeRes)
        drawable.setBounds(0, 0, size, size)
        return drawable
    }
}

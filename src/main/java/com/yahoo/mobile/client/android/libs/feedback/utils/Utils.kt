package com.yahoo.mobile.client.android.libs.feedback.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable

/** Bitmap helpers of the feedback screenshot editor. */
object Utils {
    /** Draws [drawable] into a new bitmap of [width] by [height]; none when either is not positive. */
    @JvmStatic
    fun getBitmapFromDrawable(drawable: Drawable, width: Int, height: Int): Bitmap? {
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }
}

/*
 * GL surface that renders a BackgroundRenderer continuously and lets callers set its color and
 * size. It hides itself by queuing a task on the renderer's hide effect; that task sets the view
 * GONE and then passes the completion flag on.
 */
package com.mellabex.arsdk.ui.views.initialization

import android.content.Context
import android.graphics.PixelFormat
import android.opengl.GLSurfaceView
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.RequiresApi
import com.yahoo.mobile.client.android.yahoo.R
import engine.ar.sdk.core.BackgroundRenderer
import engine.ar.sdk.core.HideEffectCallback
import engine.ar.sdk.core.HideEffectTask

@RequiresApi(Build.VERSION_CODES.N)
class BackgroundView(context: Context, attrs: AttributeSet?): GLSurfaceView(context, attrs) {

    internal val renderer: BackgroundRenderer

    init {
        // Requests OpenGL ES 2 with 8-bit RGBA, a 16-bit depth buffer and no stencil, and asks to
        // keep the context across pause.
        setEGLContextClientVersion(2)
        setPreserveEGLContextOnPause(true)
        setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        holder.setFormat(PixelFormat.RGBA_8888)

        renderer = BackgroundRenderer(context)
        setRenderer(renderer)
        renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
    }

    fun setColorAndSize(@ColorInt colorInt: Int?, widthPx: Int?, heightPx: Int?, cornerRadiusPx: Int?) {
        // A null color falls back to the default accent color resource; null size and radius
        // values reach the renderer unchanged.
        renderer.setColorAndSize(colorInt ?: context.getColor(R.color.default_accent_color), widthPx, heightPx, cornerRadiusPx)
    }

    fun hideWhenDone(callback: (Boolean) -> Unit) {
        val clearVisibility = { complete: Boolean -> visibility = View.GONE; callback(complete) }
        // When the renderer has no hide effect, nothing is queued, so neither the visibility
        // change nor the callback ever runs.
        renderer.hideEffect?.let { hide -> hide.aborter.next(HideEffectTask(hide, HideEffectCallback(renderer, clearVisibility))) }
    }
}

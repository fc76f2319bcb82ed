/*
 * Adapts an Android Drawable to a Compose Painter. The Drawable.Callback from b bumps the counter
 * h and refreshes the size i whenever the drawable invalidates. onDraw reads h, so each
 * invalidation triggers a redraw, and intrinsicSize reads i. onRemembered attaches the callback,
 * shows the drawable and starts it if animatable. onAbandoned and onForgotten undo those steps in
 * reverse order.
 */
package com.google.accompanist.drawablepainter

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.view.ViewCompat
import kotlin.math.roundToInt

class DrawablePainter(
  val drawable: Drawable
) : Painter(), RememberObserver {
  val h = mutableStateOf(0)

  /**
   * A negative intrinsic width or height, such as -1, yields Size.Unspecified so that layout
   * decides the size. Otherwise, for example, 48 x 24 becomes Size(48f, 24f).
   */
  val i = mutableStateOf(
    if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
      Size(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
    } else {
      Size.Unspecified
    }
  )

  /**
   * Lazy, so a single callback instance is built on the first onRemembered and reused across later
   * remember cycles.
   */
  private val callback: Drawable.Callback by lazy { b(this) }

  init {
    if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
      // Gives the drawable usable bounds before any draw when its size is known. onDraw resets
      // them to the actual drawing area anyway.
      drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }
  }

  override fun onRemembered() {
    callback.also {
      drawable.callback = it
      drawable.setVisible(true, true)
    }

    if (drawable is Animatable) {
      drawable.start()
    }
  }

  override fun onAbandoned() {
    if (drawable is Animatable) {
      drawable.stop()
    }

    drawable.setVisible(false, false)
    drawable.callback = null
  }

  override val intrinsicSize: Size
    get() = i.value

  override fun DrawScope.onDraw() {
    drawIntoCanvas { canvas ->
      // Reading this ensures that we invalidate when invalidateDrawable() is called
      h.value.let {}

      // The bounds track the draw area, rounded to whole pixels. For example, 100.4 x 50.6 becomes
      // 100 x 51.
      drawable.setBounds(0, 0, this@onDraw.size.width.roundToInt(), size.height.roundToInt())

      try {
        canvas.save()
        drawable.draw(canvas.nativeCanvas)
      } finally {
        // The restore sits in finally, so the canvas state saved above is restored even if the
        // drawable's draw throws.
        canvas.restore()
      }
    }
  }

  override fun applyAlpha(alpha: Float): Boolean {
    // Maps 0..1 to 0..255. An alpha of 0.5 gives 127.5, which rounds to 128. Values out of range
    // are clamped, so 1.2 gives 306, which becomes 255.
    drawable.alpha = (alpha * 255).roundToInt().coerceIn(0, 255)
    return true
  }

  override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
    drawable.colorFilter = colorFilter?.asAndroidColorFilter()
    return true
  }

  override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean = drawable.setLayoutDirection(
    when (layoutDirection) {
      LayoutDirection.Ltr -> ViewCompat.LAYOUT_DIRECTION_LTR
      LayoutDirection.Rtl -> ViewCompat.LAYOUT_DIRECTION_RTL
    }
  )

  override fun onForgotten() = onAbandoned()
}

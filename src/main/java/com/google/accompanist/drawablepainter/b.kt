/*
 * A Drawable.Callback bound to a DrawablePainter. Invalidation increments the painter's h so
 * Compose redraws. It also re-reads the intrinsic size into i, since the drawable may now report a
 * new one. Scheduling posts runnables to the Handler held lazily in d.a, or removes them from it.
 */
package com.google.accompanist.drawablepainter

import android.graphics.drawable.Drawable
import android.os.Handler
import androidx.compose.ui.geometry.Size
import kotlin.Lazy

class b(
  val a: DrawablePainter
) : Drawable.Callback {
  override fun invalidateDrawable(d: Drawable) {
    a.h.value++
    val drawable = a.drawable
    a.i.value = if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
      Size(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
    } else {
      Size.Unspecified
    }
  }

  override fun scheduleDrawable(
    d: Drawable,
    what: Runnable,
    whenMillis: Long
  ) {
    ((com.google.accompanist.drawablepainter.d.a as Lazy<*>).value as Handler)
      .postAtTime(/* r = */ what, /* uptimeMillis = */ whenMillis)
  }

  override fun unscheduleDrawable(
    d: Drawable,
    what: Runnable
  ) {
    ((com.google.accompanist.drawablepainter.d.a as Lazy<*>).value as Handler)
      .removeCallbacks(/* what = */ what)
  }
}

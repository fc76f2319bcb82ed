package com.yahoo.canvass.stream.ui.view.widget

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom sheet of the comments screens, with one state callback that can be set and replaced.
 */
class CanvassBottomSheetBehavior<V : View> : BottomSheetBehavior<V>() {
  var bottomSheetCallback: BottomSheetCallback? = null
    @JvmName("replaceBottomSheetCallback")
    set(value) {
      field = value
      @Suppress("DEPRECATION")
      setBottomSheetCallback(value)
    }

  companion object {
    /** The sheet behavior of [view], a child of a CoordinatorLayout; set on it the first time. */
    @JvmStatic
    fun <V : View> from(view: V): CanvassBottomSheetBehavior<V> {
      val params = view.layoutParams as CoordinatorLayout.LayoutParams
      @Suppress("UNCHECKED_CAST")
      return params.behavior as? CanvassBottomSheetBehavior<V>
        ?: CanvassBottomSheetBehavior<V>().also { params.behavior = it }
    }
  }
}

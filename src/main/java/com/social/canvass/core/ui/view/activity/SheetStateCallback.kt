package com.social.canvass.core.ui.view.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yahoo.canvass.stream.ui.view.activity.CanvassActivity

/**
 * Closes the comments screen once its sheet is hidden (back press, a tap on the dim or a swipe
 * down).
 */
class SheetStateCallback(private val activity: CanvassActivity) : BottomSheetBehavior.BottomSheetCallback() {
  override fun onStateChanged(bottomSheet: View, newState: Int) {
    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
      activity.finish()
      activity.overridePendingTransition(0, 0)
    }
  }

  override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}

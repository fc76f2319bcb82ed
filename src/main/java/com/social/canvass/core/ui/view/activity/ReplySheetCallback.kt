package com.social.canvass.core.ui.view.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yahoo.canvass.stream.ui.view.activity.ReplyActivity

/**
 * Dismisses the replies screen once its sheet is hidden.
 */
class ReplySheetCallback(private val activity: ReplyActivity) : BottomSheetBehavior.BottomSheetCallback() {
  override fun onStateChanged(bottomSheet: View, newState: Int) {
    if (newState == BottomSheetBehavior.STATE_HIDDEN) ReplyActivity.dismissReply(activity)
  }

  override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}

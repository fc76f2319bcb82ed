package com.social.canvass.core.ui.view.activity

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.yahoo.canvass.stream.ui.view.activity.CanvassActivity

/**
 * A tap on the dim around the comments sheet hides the sheet, as back does.
 */
class DimClickListener(private val activity: CanvassActivity) : View.OnClickListener {
  override fun onClick(view: View) {
    activity.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
  }
}

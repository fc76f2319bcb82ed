package com.social.canvass.core.ui.view.activity

import android.view.View
import android.view.animation.Animation
import com.social.canvass.R
import com.yahoo.canvass.stream.ui.view.activity.CanvassActivity

/**
 * Shows the comments stream once the sheet has slid up.
 */
class SlideInAnimationListener(private val activity: CanvassActivity) : Animation.AnimationListener {
  override fun onAnimationStart(animation: Animation?) {}

  override fun onAnimationRepeat(animation: Animation?) {}

  override fun onAnimationEnd(animation: Animation?) {
    activity.findViewById<View>(R.id.canvass_stream_fragment_container).visibility = View.VISIBLE
  }
}

/*
 * Shows a stream fragment inside a full-height bottom sheet that slides up over a dimmed
 * background. onCreate attaches the fragment only when the container has none, sizes the sheet to
 * the screen height, hides the fragment container and starts a slide-in animation whose listener
 * receives this activity. The dim view fades in over the same configured duration and passes taps
 * to a listener that also holds this activity. The public bottomSheetBehavior field is set in
 * onCreate and read by onBackPressed, so reading it before onCreate has run throws.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.yahoo.canvass.stream.ui.view.widget.CanvassBottomSheetBehavior
import com.social.canvass.R
import com.social.canvass.core.ui.view.activity.BaseActivity
import com.social.canvass.core.ui.view.activity.DimClickListener
import com.social.canvass.core.ui.view.activity.SheetStateCallback
import com.social.canvass.core.ui.view.activity.SlideInAnimationListener
import com.social.canvass.core.ui.view.fragment.StreamFragment

// region Canvass Activity
open class CanvassActivity: BaseActivity() {
  /** @suppress */
  lateinit var bottomSheetBehavior: CanvassBottomSheetBehavior<View>

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Passing 0 for both animations turns off the system enter transition, so the sheet slide-in
    // is the only motion the user sees.
    overridePendingTransition(0, 0)
    setContentView(R.layout.canvass_activity_canvass)

    val intent = intent

    // After recreation the fragment manager restores the fragment; a new one is made only when
    // none is found, so the restored one is not replaced by a fresh instance.
    val fragment = supportFragmentManager.findFragmentById(R.id.canvass_stream_fragment_container) as? StreamFragment
    if (fragment == null) {
      // The key is passed on as it is, even when the extra is absent and the value is null.
      val cacheKey = intent.getStringExtra("canvass_cache_key")
      val transaction = supportFragmentManager.beginTransaction()
      transaction.replace(R.id.canvass_stream_fragment_container, StreamFragment.newInstance(cacheKey)).commit()
    }

    val displayMetrics = resources.displayMetrics
    val height = displayMetrics.heightPixels

    val bottomSheet = findViewById<LinearLayout>(R.id.canvass_bottom_sheet_container)
    bottomSheetBehavior = CanvassBottomSheetBehavior.from(bottomSheet) as CanvassBottomSheetBehavior<View>
    // Peek height equals the screen height in pixels, so on a 2400 px tall screen the sheet peeks
    // at 2400 px.
    bottomSheetBehavior.setPeekHeight(height)
    bottomSheetBehavior.isHideable = true
    bottomSheetBehavior.bottomSheetCallback = SheetStateCallback(this)
    val container = findViewById<FrameLayout>(R.id.canvass_stream_fragment_container)
    // The container starts invisible while the sheet slides in; nothing in this method makes it
    // visible again.
    container.visibility = View.INVISIBLE
    val animSlideUp = AnimationUtils.loadAnimation(this, R.anim.canvass_bottom_sheet_slide_in_bottom)
    animSlideUp.setAnimationListener(SlideInAnimationListener(this))
    bottomSheet.startAnimation(animSlideUp)

    // The dim view fades to 60% opacity over the same integer resource as the slide-in, so both
    // finish together.
    findViewById<View>(R.id.canvass_dim_background).animate().alpha(0.6f).setDuration(resources.getInteger(R.integer.canvass_bottom_sheet_slide_in_bottom_time).toLong())

    val clickListener = DimClickListener(this)
    findViewById<View>(R.id.canvass_dim_background).setOnClickListener(clickListener)
  }

  /**
   * super is not called, so back does not finish the activity directly; it only changes the sheet
   * state.
   */
  override fun onBackPressed() {
    // hide the sheet
    bottomSheetBehavior.setState(5)
  }
}

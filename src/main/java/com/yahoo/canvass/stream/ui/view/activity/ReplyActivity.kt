/*
 * Shows a reply stream in a full-height sheet that slides in from the right over a half-dimmed
 * background. It leaves through a slide-out animation rather than finishing at once. onCreate
 * tints the back icon for the current night mode, attaches a StreamFragment from the cache key
 * only when none was restored, and starts the slide-in with a listener holding this activity. The
 * dismiss button, the dim background, the back key and the companion dismissReply all go to
 * animateOutAndFinish. That method hides the keyboard, sets RESULT_OK and finishes once the
 * slide-out ends.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.yahoo.canvass.stream.ui.view.widget.CanvassBottomSheetBehavior
import com.social.canvass.R
import com.social.canvass.core.ui.view.activity.BaseActivity
import com.social.canvass.core.ui.view.activity.ReplySheetCallback
import com.social.canvass.core.ui.view.activity.ReplySlideInListener
import com.social.canvass.core.ui.view.fragment.StreamFragment

class ReplyActivity: BaseActivity() {
  companion object {
    @JvmStatic
    fun dismissReply(activity: ReplyActivity) {
      activity.animateOutAndFinish()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    overridePendingTransition(0, 0)
    setContentView(R.layout.canvass_activity_reply)

    // Masking uiMode keeps only the night bits. UI_MODE_NIGHT_YES picks a white icon; any other
    // value, such as UI_MODE_NIGHT_NO, picks black.
    val nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    val ic_back_color = if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) android.R.color.white else android.R.color.black
    val ic_back_color_int = ContextCompat.getColor(this, ic_back_color)
    val drawable = ContextCompat.getDrawable(this, R.drawable.canvass_ic_back)
    // SRC_IN keeps the icon's shape and replaces its colour. When getDrawable returns null, no
    // filter is set.
    drawable?.colorFilter =  PorterDuffColorFilter(ic_back_color_int, PorterDuff.Mode.SRC_IN)
    val drawableDismissButton = findViewById<ImageView>(R.id.dismiss_image_view)
    drawableDismissButton.background = drawable
    findViewById<ImageView>(R.id.dismiss_image_view).setOnClickListener { animateOutAndFinish() }

    // A fragment restored after recreation is kept; a new one is created only when the container
    // is empty.
    val fragment = supportFragmentManager.findFragmentById(R.id.canvass_stream_fragment_container) as? StreamFragment
    if (fragment == null) {
      val cacheKey = intent.getStringExtra("canvass_cache_key")
      val transaction = supportFragmentManager.beginTransaction()
      transaction.replace(R.id.canvass_stream_fragment_container, StreamFragment.newInstance(cacheKey)).commit()
    }

    val displayMetrics = resources.displayMetrics
    val height = displayMetrics.heightPixels

    val bottomSheet = findViewById<RelativeLayout>(R.id.canvass_bottom_sheet_container)
    val bottomSheetBehavior = CanvassBottomSheetBehavior.from(bottomSheet) as CanvassBottomSheetBehavior<RelativeLayout>
    // Peek height equals the full screen height, so the collapsed sheet already fills the screen.
    bottomSheetBehavior.setPeekHeight(height)
    bottomSheetBehavior.isHideable = true
    bottomSheetBehavior.bottomSheetCallback = ReplySheetCallback(this)
    val container = findViewById<FrameLayout>(R.id.canvass_stream_fragment_container)
    // The container stays invisible during the slide-in; this method never makes it visible again.
    container.visibility = View.INVISIBLE
    val animSlideRight = AnimationUtils.loadAnimation(this, R.anim.canvass_bottom_sheet_slide_in_right)
    animSlideRight.setAnimationListener(ReplySlideInListener(this))
    bottomSheet.startAnimation(animSlideRight)

    // The dim view fades to 50% opacity over the slide-in-right duration, so it finishes with the
    // sheet.
    findViewById<View>(R.id.canvass_dim_background).animate().alpha(0.5f).setDuration(resources.getInteger(R.integer.canvass_bottom_sheet_slide_in_right_time).toLong())

    findViewById<View>(R.id.canvass_dim_background).setOnClickListener { animateOutAndFinish() }
    findViewById<ImageView>(R.id.dismiss_image_view).setOnClickListener { animateOutAndFinish() }
  }

  /**
   * super is not called, so back always waits for the slide-out instead of finishing at once.
   */
  override fun onBackPressed() {
    animateOutAndFinish()
  }

  /**
   * Each call loads a fresh slide-out animation and starts it on the sheet. finish runs only in
   * onAnimationEnd, after the sheet has left the screen.
   */
  fun animateOutAndFinish() {
    val animSlideRight = AnimationUtils.loadAnimation(this, R.anim.canvass_bottom_sheet_slide_out_right)
    animSlideRight.setAnimationListener(object : Animation.AnimationListener {
      override fun onAnimationStart(animation: Animation?) {}
      override fun onAnimationRepeat(animation: Animation?) {}

      override fun onAnimationEnd(animation: Animation?) {
        // The focused view supplies the window token. With no focused view, view and the manager
        // are both null, and the keyboard step is skipped.
        val view = this@ReplyActivity.currentFocus
        val inputMethodManager = view?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The keyboard is hidden only while the input method is accepting text.
        inputMethodManager?.takeIf { it.isAcceptingText }?.hideSoftInputFromWindow(view?.windowToken, 0)
        setResult(Activity.RESULT_OK)
        finish()
        // Called after finish, this turns off the system exit transition, because the slide-out
        // has already played.
        this@ReplyActivity.overridePendingTransition(0, 0)
      }
    })
    findViewById<RelativeLayout>(R.id.canvass_bottom_sheet_container).startAnimation(animSlideRight)
  }
}

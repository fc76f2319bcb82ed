/*
 * Shows one image message full screen on a black background. start puts the ImageMessageDetail
 * parcelable into the intent under a key. onCreate reads it back, sizes the image to the screen
 * width and loads it into a zoomable PhotoView, hiding the progress bar once the drawable is
 * ready. Without intent extras onCreate returns before setting a layout. When the image is missing
 * it logs a handled exception and finishes.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.github.chrisbanes.photoview.PhotoView
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetail
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.social.canvass.R
import com.social.canvass.core.ui.view.activity.BaseActivity
import com.social.canvass.core.utils.ImageParamsFactory
import com.social.canvass.core.utils.image.CanvassImageLoader

// region Full Screen Image Activity
class FullScreenImageActivity : BaseActivity() {
  companion object {
    @JvmStatic
    fun start(context: Context, imageMessageDetails: ImageMessageDetail) {
      val intent = Intent(context, FullScreenImageActivity::class.java)
      intent.putExtra("key_image_message_details", imageMessageDetails)
      context.startActivity(intent)
    }
  }

  /**
   * Kept as a field so onStop can drop it. It is null before onCreate reaches the load and again
   * after onStop.
   */
  var requestListener: RequestListener<Drawable>? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Both checks return before any layout is set or finish is called.
    intent ?: return
    intent.extras ?: return
    setContentView(R.layout.canvass_full_screen_picture)
    val color = Color.BLACK
    val drawable = ColorDrawable(color)
    val background: FrameLayout = findViewById(R.id.full_screen_image_view_container)
    background.background = drawable

    val imageMessageDetail = intent.extras?.getParcelable<ImageMessageDetail>("key_image_message_details")
    val image = imageMessageDetail?.imageMessageDetailsImage

    if (image == null) {
      YCrashManager.logHandledException(Exception("ImageMessageDetailsImage was null during FullScreenImageActivity onCreate"))
      finish()
      return
    }

    requestListener = object : RequestListener<Drawable> {
      // Returning false from both callbacks lets Glide go on and update the target itself, so the
      // listener only observes the load.
      override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        return false
      }

      override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // The nullable lookup with a safe call skips hiding when the progress bar is not in the
        // layout.
        findViewById<ProgressBar?>(R.id.image_loading_progress)?.visibility = View.GONE
        return false
      }

    }

    // A transparent placeholder leaves the black container showing while the image loads.
    val requestOptions = RequestOptions().placeholder(android.R.color.transparent)

    val screenWidth = resources.displayMetrics.widthPixels
    // The screen width in pixels is passed so the render params fit the image to the display
    // width.
    val renderParams = ImageParamsFactory.create(image, screenWidth, -1)

    CanvassImageLoader(this).load(renderParams.url, findViewById<PhotoView>(R.id.full_screen_image_view), requestOptions, requestListener, renderParams.options)

    // The status bar gets the same black as the background, so the screen reads as one dark
    // surface.
    window.statusBarColor = color
  }

  @SuppressLint("CheckResult")
  override fun onStop() {
    super.onStop()
    // The listener reference is released once the activity is no longer visible.
    requestListener = null
  }
}

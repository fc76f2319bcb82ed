/*
 * Binds a recommended-video row: a click handler that reports the item, a thumbnail loaded through
 * ImageLoader, a duration badge, a title, and a provider and published-time line. The placeholder
 * drawable is built once per holder in init, sized by ThumbnailSizes from the screen width, and
 * every bind reuses it. Theme overrides apply only when a ThemeManager was supplied and reports
 * true.
 */
package com.welnolio.android.videokit.ui.viewholders

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.format.DateUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.x
import com.google.firebase.messaging.k
import com.welnolio.android.videokit.ColorIds
import com.welnolio.android.videokit.DimenIds
import com.welnolio.android.videokit.DrawableIds
import com.welnolio.android.videokit.StringIds
import com.welnolio.android.videokit.databinding.RecommendedVideoBinding
import com.welnolio.android.videokit.extensions.createPlaceholder
import com.welnolio.android.videokit.theme.ThemeManager
import com.welnolio.android.videokit.ui.actionhandler.VideoActionHandler
import com.welnolio.android.videokit.ui.item.RecommendedVideoItem
import com.welnolio.android.videokit.ui.loader.ImageLoader
import java.lang.ref.WeakReference

class RecommendedVideoViewHolder(private val binding: RecommendedVideoBinding,
										  private val actionHandler: VideoActionHandler,
										  private val imageLoader: ImageLoader,
										  private val themeManager: ThemeManager?
) : BaseViewHolder<RecommendedVideoItem>(binding.root) {
	companion object {
		/**
		 * The view type number for this row kind.
		 */
		const val viewType = 0
	}
	private val context = binding.root.context
	private val thumbnailRadius = context.resources.getDimensionPixelSize(DimenIds.videokit_recommended_video_thumbnail_radius)
	private val placeholder: BitmapDrawable
	init {
		val errorColor = ContextCompat.getColor(context, ColorIds.videokit_up_next_thumbnail_error)
		val errorDrawable = ColorDrawable(errorColor)
		val (width, height) = ThumbnailSizes.getVideoSize(context)
		// Built once here, so binds do not create a new drawable for each row.
		placeholder = context.createPlaceholder(errorDrawable, x(thumbnailRadius), width, height)
	}

	override fun bind(item: RecommendedVideoItem) {
		// With a null themeManager the default styling stays.
		themeManager?.observe(WeakReference(binding)) {
			if (it) {
				with(binding) {
					root.setBackgroundColor(context.resources.getColor(ColorIds.videokit_finance_background_color, null))
					(duration.background as? GradientDrawable)?.setColor(context.resources.getColor(ColorIds.videokit_black, null))
					duration.alpha = 0.7f
				}
			}
		}
		with(binding) {
			// Set again on each bind, so the listener always reports the item currently shown.
			root.setOnClickListener {
				actionHandler.trackRecommendedVideoClick(item)
			}
			recommendedVideoThumbnail.let { thumbnail ->
				val video = item.video
				val thumbnailUrl = video.thumbnailUrl
				imageLoader.load(thumbnail, thumbnailUrl, placeholder ?: ContextCompat.getDrawable(context, DrawableIds.videokit_thumbnail_error), thumbnailRadius)
			}
			item.video.let { video ->
				val videoDuration = video.duration
				duration.let { durationView ->
					if (videoDuration > 0) {
						durationView.text = DateUtils.formatElapsedTime(videoDuration)
						durationView.visibility = View.VISIBLE
					} else {
						durationView.visibility = View.GONE
					}
				}
				title.text = video.title
				val timeElapsed = k.e(context, video.publishedAt)
				// The string template receives the provider and the elapsed-time text as its two
				// arguments.
				providerAndPublishedTime.text = context.getString(StringIds.videokit_provider_and_published_time_template, video.provider, timeElapsed)
			}
		}
	}

	object ThumbnailSizes {
		@JvmStatic
		fun getVideoSize(context: Context): Pair<Int, Int> {
			// Screen width minus the horizontal padding on both sides. The height follows a 16:9
			// ratio: 1080 px width with 16 px padding gives 1048 wide and 589 high, with the
			// fraction truncated.
			val width = context.resources.displayMetrics.widthPixels - 2 * context.resources.getDimensionPixelSize(DimenIds.videokit_recommended_video_padding_horizontal)
			val height = (width / 1.7777777777777777).toInt()
			return Pair(width, height)
		}
	}
}

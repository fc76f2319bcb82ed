/*
 * Renders one Up Next video row and passes its clicks and autoplay toggles to an
 * UpNextActionHandler. The constructor builds a rounded error thumbnail once and wires the row and
 * both autoplay switches; bind stores the item those listeners read, applies the finance variant
 * through the theme callback, then fills in the title, thumbnail and duration. The provider and
 * published-time text is left to the nested ProviderTimeBinder, which runs once before the next
 * draw so it can measure against the laid-out title width.
 */
package com.welnolio.android.videokit.ui.viewholders

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.OneShotPreDrawListener

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.firebase.messaging.k
import com.welnolio.android.videokit.R
import com.welnolio.android.videokit.databinding.UpNextBinding
import com.welnolio.android.videokit.extensions.createBitmapDrawable
import com.welnolio.android.videokit.repository.videokit.model.VideoDetails
import com.welnolio.android.videokit.theme.ThemeManager
import com.welnolio.android.videokit.ui.actionhandler.UpNextActionHandler
import com.welnolio.android.videokit.ui.item.UpNextItem
import com.welnolio.android.videokit.ui.loader.ImageLoader

import java.lang.ref.WeakReference
import java.util.Locale

/**
 * A ViewHolder for an item in the Up Next render.
 */
class UpNextVideoViewHolder(
    val binding: UpNextBinding,
    private val actionHandler: UpNextActionHandler,
    private val imageLoader: ImageLoader,
    private val theme: ThemeManager?,
) : BaseViewHolder<UpNextItem>(binding.root) {

    /**
     * Set by bind and read by the click listeners; while it is null, before the first bind, row
     * clicks and switch toggles do nothing.
     */
    private var item: UpNextItem? = null
    private val context = binding.root.context

    /**
     * The same corner radius rounds the prebuilt error bitmap and is passed to the image loader,
     * so failed and loaded thumbnails share one shape.
     */
    private val thumbnailRadius =
        context.resources.getDimensionPixelSize(R.dimen.videokit_up_next_video_thumbnail_radius)

    private val errorThumbnail: BitmapDrawable

    companion object {
        /**
         * Durations at or below this value count as unknown and hide the duration view.
         */
        private const val DEFAULT_VALUE = 0
    }

    init {
        // A solid error color is turned into a square bitmap of the thumbnail size with rounded
        // corners, built once per holder rather than on every bind.
        val drawable = ColorDrawable(
            ContextCompat.getColor(context, R.color.videokit_up_next_thumbnail_error)
        )
        val dimension = context.resources
            .getDimensionPixelSize(R.dimen.videokit_up_next_video_thumbnail_size)
        errorThumbnail = context.createBitmapDrawable(
            drawable,
            RoundedCorners(thumbnailRadius),
            dimension,
            dimension
        )

        // Both switches share one handler, so a toggle is reported the same way whichever switch
        // the theme has made visible.
        binding.upNextVideoAutoPlaySwitch.setOnClickListener(::onAutoPlayToggled)
        binding.upNextFinanceAutoPlaySwitch.setOnClickListener(::onAutoPlayToggled)
        binding.root.setOnClickListener {
            item?.also { data -> actionHandler.onUpNextVideoClicked(data) }
        }
    }

    /**
     * Binds data to the [UpNextVideoViewHolder] view.
     *
     * @param item data to bind
     */
    override fun bind(item: UpNextItem) {
        this.item = item

        // The theme receives the binding only through a weak reference, and the callback's flag
        // selects the finance layout.
        theme?.applyTheme(WeakReference(binding)) { isFinance ->
            if (isFinance) {
                binding.upNextRelatedVideoList.visibility = View.INVISIBLE
                // Cloning first keeps every existing constraint, and only the label's start edge
                // is moved to the parent's start with zero margin.
                val cs = ConstraintSet().apply {
                    clone(binding.root)
                    connect(binding.upNextVideoLabel.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
                }
                cs.applyTo(binding.root)
                binding.upNextVideoAutoPlaySwitch.visibility = View.INVISIBLE
                binding.upNextFinanceAutoPlaySwitch.visibility = View.VISIBLE
                binding.upNextFinanceAutoPlaySwitch.isChecked = item.isAutoPlayOn
                // Expects the label to hold at least two space-separated words, keeps only the
                // first two and capitalizes the second, so "up next" becomes "up Next".
                val autoPlayText = binding.upNextVideoLabel.text.split(" ")
                val str = Array(2){ "" }
                str[0] = autoPlayText[0]
                str[1] = autoPlayText[1].replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(
                        Locale.ROOT
                    ) else it.toString()
                }
                binding.upNextVideoLabel.text = str.joinToString(" ")
                val financeBackground = binding.root.context.resources
                    .getColor(R.color.videokit_finance_background_color, null)
                binding.root.setBackgroundColor(financeBackground)

                // If the duration background is not a GradientDrawable, the safe cast yields null
                // and the recolor is skipped.
                val background = binding.upNextVideoDuration.background as? GradientDrawable
                background?.setColor(
                    binding.root.context.resources.getColor(
                        R.color.videokit_black,
                        null
                    )
                )
                binding.upNextVideoDuration.alpha = 0.7f
            }
        }
        // In the finance branch this switch has been hidden, so it is left unchecked and the
        // finance switch carries the autoplay state.
        binding.upNextVideoAutoPlaySwitch.isChecked = with(binding.upNextVideoAutoPlaySwitch) {
            visibility == View.VISIBLE && item.isAutoPlayOn
        }

        val videoDetails = item.videoDetails
        binding.upNextVideoTitle.text = videoDetails.title
        // The listener runs once, just before the next draw, and then removes itself, so the title
        // has a measured width when the binder compares text widths.
        OneShotPreDrawListener.add(
            binding.upNextVideoTitle,
            ProviderTimeBinder(
                view = binding.upNextVideoTitle,
                videoDetails = videoDetails,
                holder = this,
                binding = binding
            )
        )

        binding.upNextVideoThumbnail.run {
            val errorDrawable = errorThumbnail ?: ContextCompat.getDrawable(
                this@UpNextVideoViewHolder.context,
                R.drawable.videokit_thumbnail_error
            )

            // The loader gets the error drawable and the shared radius, so a failed load still
            // shows a rounded placeholder.
            imageLoader.loadImage(
                this,
                videoDetails.thumbnailUrl,
                errorDrawable,
                thumbnailRadius
            )
        }

        val duration = videoDetails.duration
        with(binding.upNextVideoDuration) {
            // DateUtils.formatElapsedTime takes seconds, so a duration of 125 is shown as "02:05".
            if (duration > DEFAULT_VALUE) {
                text = DateUtils.formatElapsedTime(duration)
                visibility = View.VISIBLE
            } else {
                // Can't determine duration; do not show view
                visibility = View.GONE
            }
        }
    }

    /**
     * Toggles the auto-play setting when the user switches the autoplay toggle. Uses
     * [UpNextActionHandler.onAutoPlayChanged].
     */
    private fun onAutoPlayToggled(view: View) {
        // The pair holds null for isOn when the clicked view is not a SwitchCompat, and null for
        // item before any bind; either null skips the callback.
        val (isOn, item) = (view as? SwitchCompat)?.isChecked to item
        if (isOn != null && item != null) {
            actionHandler.onAutoPlayChanged(isOn, item)
        }
    }

    /**
     * Binds the [TextView] containing the provider title and published time. Binding both in a
     * single line is preferred. If that text does not fit within the width of the video title,
     * the time is shown in a separate view.
     */
    class ProviderTimeBinder(
        private val view: TextView,
        private val videoDetails: VideoDetails,
        private val holder: UpNextVideoViewHolder,
        private val binding: UpNextBinding
    ) : Runnable {
        override fun run() {
            // The result of k.e is used as the time text, and a null result counts as no time.
            val (title, timeAgo) = videoDetails.provider to
                k.e(holder.context, videoDetails.publishedTime)

            if (title.isNotBlank() && timeAgo != null) {
                val fullText = holder.context.getString(
                    R.string.videokit_provider_and_published_time_template,
                    title,
                    timeAgo
                )

                binding.upNextPublisherAndTime.visibility = View.VISIBLE

                // The comparison is strict, so text exactly as wide as the title is also split.
                // For example, a 300px title and 280px of combined text stay on one line, while
                // 320px moves the time into its own view.
                if (binding.upNextVideoTitle.measuredWidth.toFloat() >
                    binding.upNextPublisherAndTime.paint.measureText(fullText)
                ) {
                    binding.upNextPublisherAndTime.apply {
                        text = fullText
                    }
                    binding.upNextVideoTime.visibility = View.GONE
                } else {
                    // In the split case this view shows only the provider, and the time moves to
                    // the separate time view.
                    binding.upNextPublisherAndTime.text = title
                    binding.upNextVideoTime.apply {
                        text = timeAgo
                        visibility = View.VISIBLE
                    }
                }
            } else {
                // Either the publisher or the age is not available
                if (title.isNotBlank()) {
                    // When only one value is present it is shown alone in the combined view, and
                    // the combined view is hidden when both are missing.
                    binding.upNextPublisherAndTime.text = title
                    binding.upNextPublisherAndTime.visibility = View.VISIBLE
                } else if (timeAgo != null) {
                    binding.upNextPublisherAndTime.text = timeAgo
                    binding.upNextPublisherAndTime.visibility = View.VISIBLE
                } else {
                    binding.upNextPublisherAndTime.visibility = View.GONE
                }

                // Should not be visible or dangling in the layout in any case
                binding.upNextVideoTime.visibility = View.GONE
            }
        }
    }
}

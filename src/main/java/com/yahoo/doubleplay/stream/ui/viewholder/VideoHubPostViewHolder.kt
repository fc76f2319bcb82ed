/*
 * Binds a live stream item into a video hub card, showing its title, a thumbnail or a logo
 * fallback, a subtitle, a share row and a duration label. bind stores the item and fills the
 * views, and the click handlers read that stored item. Tapping the card sends two tracking events
 * and then dispatches a play command through the VideoHubController, which takes this holder as
 * its player. The controller is attached and detached with the view. Through setVisible it shows
 * or hides the container, which in turn shows or hides the duration label.
 */
package com.yahoo.doubleplay.stream.ui.viewholder

import android.graphics.drawable.ColorDrawable
import android.text.format.DateUtils
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bumptech.glide.request.target.Target
import com.quatador.mobile.analytics.Config
import com.yahoo.doubleplay.action.ShareAction
import com.yahoo.doubleplay.common.action.factory.ActionFactory
import com.yahoo.doubleplay.common.ui.image.ImageRequestOptions
import com.yahoo.doubleplay.common.util.ImageLoader
import com.yahoo.doubleplay.databinding.VideoHubPostBinding
import com.yahoo.doubleplay.stream.domain.StreamSpec
import com.yahoo.doubleplay.stream.presentation.model.LiveStreamItem
import com.yahoo.doubleplay.stream.presentation.model.PostStreamItem
import com.yahoo.doubleplay.stream.presentation.model.VideoStreamItem
import com.yahoo.doubleplay.stream.ui.actionhandler.PostActionHandler
import com.yahoo.doubleplay.tracking.TrackingManager
import com.yahoo.doubleplay.videohub.VideoHubController
import com.yahoo.doubleplay.videohub.VideoHubPlayCommand
import com.yahoo.doubleplay.videohub.view.VideoHubPlayer
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.util.ClickUtils

@StabilityInferred(parameters = 0)
class VideoHubPostViewHolder(
    private val binding: VideoHubPostBinding,
    private val actionHandler: PostActionHandler,
    private val streamSpec: StreamSpec,
    private val tracker: TrackingManager
) : BaseViewHolder<LiveStreamItem, VideoHubPostBinding, PostActionHandler>(binding, actionHandler), VideoHubPlayer {
    /**
     * Stays null until the first bind, so a tap on the card before then does nothing.
     */
    private var item: LiveStreamItem? = null
    /**
     * Set in bind and read by updateDuration, so it must be assigned before updateDuration runs.
     */
    private var shareable: Boolean = false
    /**
     * Written only by setVisible and read by updateDuration.
     */
    private var visible: Boolean = false
    /**
     * Built with this holder as its player, so the controller can call back into getVideoId and
     * setVisible.
     */
    private val videoHubController = VideoHubController(this)

    init {
        // Registered once per holder, but it reads the item field at tap time, so it follows
        // whatever item was bound last.
        ClickUtils.setClickListener(itemView) {
            item?.let {
                val position = it.position
                val guid = it.guid
                tracker.trackEvent(
                    "stream_slot_click",
                    Config.EventType.STANDARD,
                    Config.EventTrigger.TAP,
                    mapOf(
                        "pt" to "minihome",
                        "p_sec" to "videohub",
                        "p_subsec" to it.sectionName(),
                        "cpos" to position.index,
                        "mpos" to position.section,
                        "_rid" to (streamSpec.rid ?: ""),
                        "g" to guid,
                        "elm" to "hdln"
                    )
                )
                // A screen-view event for the video screen is sent after the slot click and before
                // playback is requested.
                tracker.trackEvent(
                    "video_screen",
                    Config.EventType.SCREEN_VIEW,
                    Config.EventTrigger.SCREEN_VIEW,
                    mapOf(
                        "pt" to "minihome",
                        "pct" to "video",
                        "p_sec" to "videohub",
                        "p_subsec" to it.sectionName(),
                        "pstaid" to guid
                    )
                )
                // The play command carries the whole bound item.
                videoHubController.commandBus.dispatch(VideoHubPlayCommand(it))
            }
        }
    }

    override fun getVideoId(): String {
        // Returns an empty string while no item is bound.
        return item?.content?.guid.orEmpty()
    }

    override fun setVisible(value: Boolean) {
        visible = value
        binding.container.isVisible = value
        // The duration label depends on the visible flag, so it is recomputed here.
        item?.let { updateDuration(it) }
    }

    fun bind(item: LiveStreamItem) {
        this.item = item
        binding.title.text = item.details.title
        val thumbnailUrl = item.thumbnailUrl
        val content = item.content
        // With a thumbnail, the logo is hidden and cleared so that a reused view keeps no logo
        // from an earlier item.
        if (thumbnailUrl.isNotBlank()) {
            val options = ImageRequestOptions()
            options.placeholder = ColorDrawable(
                ContextCompat.getColor(binding.thumbnail.context, R.color.video_hub_video_thumbnail_background)
            )
            options.transform = { argb8888().override(Target.SIZE_ORIGINAL) }
            ImageLoader.load(binding.thumbnail, thumbnailUrl, options)
            binding.logo.isGone = true
            ImageLoader.clear(binding.logo)
        } else {
            // Without a thumbnail, a fixed background is shown, and the logo appears only when
            // logoUrl is non-blank.
            ImageLoader.clear(binding.thumbnail)
            binding.thumbnail.setImageDrawable(ContextCompat.getDrawable(binding.thumbnail.context, R.drawable.media_no_thumbnail_background))
            val logoUrl = content.logoUrl
            if (logoUrl.isNotBlank()) {
                binding.logo.isVisible = true
                val options = ImageRequestOptions()
                options.transform = { fitCenter().override(Target.SIZE_ORIGINAL) }
                ImageLoader.load(binding.logo, logoUrl, options)
            } else {
                binding.logo.isGone = true
                ImageLoader.clear(binding.logo)
            }
        }
        if (content.subtitle.isNotBlank()) {
            binding.subtitle.text = content.subtitle
            binding.subtitle.isVisible = true
        } else {
            binding.subtitle.isGone = true
        }
        // Must be assigned before updateDuration, which reads it.
        shareable = item.shareable
        binding.shareContainer.isVisible = shareable
        updateDuration(item)
        // Unlike the card listener, this one is set again on every bind and captures this item
        // directly.
        ClickUtils.setClickListener(binding.shareButton) {
            val position = item.position
            actionHandler.tracker.trackEvent(
                "stream_slot_click",
                Config.EventType.STANDARD,
                Config.EventTrigger.TAP,
                mapOf(
                    "pt" to "videohub",
                    "p_sec" to item.sectionName(),
                    "sec" to "stream",
                    "_rid" to (actionHandler.streamSpec.rid ?: ""),
                    "g" to item.guid,
                    "elm" to "share",
                    "cpos" to position.index,
                    "mpos" to position.section
                )
            )
            ShareAction(ActionFactory.create(item)).execute(actionHandler.context)
        }
        // The share button's accessibility label includes the item's title.
        binding.shareButton.contentDescription = itemView.context.getString(R.string.a11y_video_hub_post_share_action, item.details.title)
    }

    // The duration label is shown only for video items with a positive duration
    // while neither the container nor the share row is visible.
    private fun updateDuration(item: PostStreamItem) {
        // formatElapsedTime reads the value as seconds, so a duration of 125 is shown as 02:05.
        if (!visible && !shareable && item is VideoStreamItem) {
            val duration = item.details.duration
            if (duration > 0L) {
                binding.duration.text = DateUtils.formatElapsedTime(duration)
                binding.duration.isVisible = true
                return
            }
        }
        binding.duration.isGone = true
    }

    /**
     * The controller's attach and detach calls follow the view's attachment to its window.
     */
    override fun onViewAttached() {
        videoHubController.attach()
    }

    override fun onViewDetached() {
        videoHubController.detach()
    }
}

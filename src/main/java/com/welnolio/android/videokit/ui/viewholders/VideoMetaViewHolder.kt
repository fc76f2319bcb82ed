package com.welnolio.android.videokit.ui.viewholders

import android.text.Html
import android.view.View

import coil.size.j

import com.google.firebase.messaging.k
import com.welnolio.android.videokit.R
import com.welnolio.android.videokit.databinding.VideoMetaBinding
import com.welnolio.android.videokit.repository.videokit.model.VideoMeta
import com.welnolio.android.videokit.theme.ThemeManager
import com.welnolio.android.videokit.ui.actionhandler.VideoMetaActionHandler
import com.welnolio.android.videokit.ui.item.VideoMetaItem

import java.lang.ref.WeakReference

/**
 * A ViewHolder for an item in the video meta render. This view shows the video meta data
 * such as title, publisher, published time, summary.
 */
class VideoMetaViewHolder(
    private val binding: VideoMetaBinding,
    private val actionHandler: VideoMetaActionHandler,
    private val theme: ThemeManager?,
) : BaseViewHolder<VideoMetaItem>(binding.root) {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    private var meta: VideoMeta? = null

    /**
     * Whether the description is currently expanded. This is the Source of Truth for the state
     * and does not rely on view visibility.
     */
    private var isDescriptionExpanded: Boolean = false

    init {
        binding.expandSummaryArrow.setOnClickListener {
            // The flag is flipped first because the view state is drawn from the flag, not from
            // the views.
            isDescriptionExpanded = !isDescriptionExpanded
            applyExpandedState(true)
        }
    }

    /** Binds data onto the ViewHolder views */
    override fun bind(item: VideoMetaItem) {

        theme?.applyTheme(WeakReference(binding)) { isFinance ->
            when (isFinance) {
                true -> {
                    val financeBackground = binding.root.context.resources
                        .getColor(R.color.videokit_finance_background_color, null)
                    binding.root.setBackgroundColor(financeBackground)
                    binding.videoSummary.setBackgroundColor(financeBackground)
                }
                false -> {

                }
            }
        }

        meta = item.videoMeta
        meta?.run {
            binding.videoTitle.text = title

            // The summary is parsed as HTML and then kept as plain text only, so markup is
            // dropped; a null result becomes an empty body.
            val body = Html.fromHtml(summary, Html.FROM_HTML_MODE_LEGACY)?.toString() ?: ""
            binding.videoSummary.text = body
            binding.videoPublisherName.text = publisher

            // The dot and the published time are hidden for live videos, since a live stream has
            // no fixed publish time to show.
            j.F(binding.dotSeparator, isLive == false)
            j.F(binding.videoPubTime, isLive == false)

            binding.videoPubTime.text = k.e(binding.root.context, publishedTime)

            // Enable the toggle icon's visibility if the description body is available.
            binding.expandSummaryArrow.visibility =
                if (summary.isNotEmpty()) View.VISIBLE else View.INVISIBLE

            // Update the expanded state here. Only set the views if a change is made.
            if (isDescriptionExpanded != item.isExpanded) {
                isDescriptionExpanded = item.isExpanded
                applyExpandedState(false)
            }
        }
    }

    /**
     * A utility method to apply the expanded or collapsed state to the views based on the current
     * state of the video details description. If [animate] is set to true, then the toggle button
     * rotation will be animated.
     */
    private fun applyExpandedState(
        animate: Boolean
    ) = binding.run {
        // The arrow turns 180 degrees while the summary is expanded and returns to zero when it is
        // collapsed.
        val toggleViewRotation = if (isDescriptionExpanded) 180f else DEFAULT_VALUE.toFloat()
        j.F(videoSummary, isDescriptionExpanded)

        expandSummaryArrow.run {
            if (animate) {
                animate().rotation(toggleViewRotation).start()
            } else {
                rotation = toggleViewRotation
            }

            // The accessibility label names the action a tap will perform, so an expanded summary
            // is announced as collapsible.
            contentDescription = root.resources.getString(
                if (isDescriptionExpanded) {
                    R.string.videokit_accessibility_label_collapse_summary
                } else {
                    R.string.videokit_accessibility_label_expand_summary
                }
            )
        }
    }
}

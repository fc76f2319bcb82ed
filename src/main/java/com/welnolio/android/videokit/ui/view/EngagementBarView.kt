/*
 * Inflates the engagement bar layout into this ConstraintLayout and, during construction, resolves
 * the icon tint color from the current context and the icon size, padding and last-icon end margin
 * as pixels from resources. Callers can set a mutable video metadata model.
 */
package com.welnolio.android.videokit.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.welnolio.android.videokit.ColorIds
import com.welnolio.android.videokit.DimenIds
import com.welnolio.android.videokit.databinding.EngagementBarBinding
import com.welnolio.android.videokit.repository.videokit.model.VideoMeta

class EngagementBarView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private companion object {
        const val NO_FLAGS: Int = 0
    }

    /**
     * Resolved once through ContextCompat against the constructing context, so a later theme or
     * configuration change is not picked up by this instance.
     */
    @ColorInt
    private val tintColor: Int = ContextCompat.getColor(context, ColorIds.videokit_engagement_bar_icon_tint)

    /**
     * getDimensionPixelSize converts the dimension to whole pixels by rounding and gives at least
     * one pixel for any non-zero size.
     */
    @Px
    private val iconSize: Int

    @Px
    private val iconPadding: Int

    @Px
    private val lastIconMarginEnd: Int

    /**
     * Passing this as the parent attaches the inflated layout as children of this view as soon as
     * it is constructed.
     */
    private val binding: EngagementBarBinding = EngagementBarBinding.inflate(LayoutInflater.from(context), this)

    var model: VideoMeta? = null

    /**
     * Kotlin needs each val without an initializer to be set exactly once here, before
     * construction finishes.
     */
    init {
        with(context.resources) {
            iconSize = getDimensionPixelSize(DimenIds.videokit_engagement_bar_icon_size)
            iconPadding = getDimensionPixelSize(DimenIds.videokit_engagement_bar_icon_padding)
            getDimensionPixelSize(DimenIds.videokit_engagement_bar_icon_margin_end)
            lastIconMarginEnd = getDimensionPixelSize(DimenIds.videokit_engagement_bar_last_icon_margin_end)
        }
    }
}

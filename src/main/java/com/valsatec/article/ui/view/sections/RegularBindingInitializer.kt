/*
 * Builds the regular player's view binding by hand. Invoking it inflates the regular player layout
 * into the given ArticlePlayerVideoView, then finds the picture-in-picture image, player, subtitle
 * and play orb children in that order. Only when all four exist does it return a binding rooted at
 * the parent; otherwise it throws a NullPointerException.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.viewbinding.ViewBindings
import com.dratemex.mobile.client.android.player.ui.PlayOrbControlView
import com.dratemex.mobile.client.android.player.ui.SubtitleView
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView
import com.valsatec.article.ui.R
import com.valsatec.article.ui.databinding.ArticlePlayerRegularBinding

/**
 * Inflates the regular player layout into [parent] and binds its child views.
 *
 * @suppress
 */
internal class RegularBindingInitializer(
    private val context: Context,
    private val parent: ArticlePlayerVideoView
) : () -> ArticlePlayerRegularBinding {

    override fun invoke(): ArticlePlayerRegularBinding {
        // With a parent given, the inflated layout is attached to the parent and the parent itself
        // is returned, so view here is the player view.
        val view = LayoutInflater.from(context).inflate(R.layout.article_ui_sdk_video_player_view, parent)
        // Updated before each lookup so the thrown message names the first missing view; if only
        // the play orb is absent, the message gives the play orb control view's resource name.
        var id = R.id.article_ui_sdk_picture_in_picture
        ViewBindings.findChildViewById<ImageView>(view, id)?.let { articleUiSdkPictureInPicture ->
            id = R.id.article_ui_sdk_player_view
            ViewBindings.findChildViewById<UnifiedPlayerView>(view, id)?.let { articleUiSdkPlayerView ->
                id = R.id.article_ui_sdk_subtitle_view
                ViewBindings.findChildViewById<SubtitleView>(view, id)?.let { articleUiSdkSubtitleView ->
                    id = R.id.play_orb_control_view
                    ViewBindings.findChildViewById<PlayOrbControlView>(view, id)?.let { playOrbControlView ->
                        return ArticlePlayerRegularBinding(
                            parent,
                            articleUiSdkPictureInPicture,
                            articleUiSdkPlayerView,
                            articleUiSdkSubtitleView,
                            playOrbControlView
                        )
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ${parent.resources.getResourceName(id)}")
    }
}

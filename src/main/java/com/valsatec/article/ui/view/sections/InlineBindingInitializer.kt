/*
 * Builds the inline player's view binding by hand. Invoking it inflates the inline player layout
 * into the given ArticlePlayerVideoView and looks up the player, subtitle and play orb children in
 * turn. When all three are found it returns a binding rooted at that parent; otherwise it throws,
 * naming the first view it failed to find.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBindings
import com.dratemex.mobile.client.android.player.ui.PlayOrbControlView
import com.dratemex.mobile.client.android.player.ui.SubtitleView
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView
import com.valsatec.article.ui.R
import com.valsatec.article.ui.databinding.ArticlePlayerInlineBinding

/**
 * Inflates the inline player layout into [parent] and binds its child views.
 *
 * @suppress
 */
internal class InlineBindingInitializer(
    private val context: Context,
    private val parent: ArticlePlayerVideoView
) : () -> ArticlePlayerInlineBinding {

    override fun invoke(): ArticlePlayerInlineBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.article_ui_sdk_video_player_view_inline, parent)
        // id always holds the view being looked up, so the exception names the first missing one;
        // for example, if the subtitle view is absent, the message carries the subtitle view's
        // resource name.
        var id = R.id.article_ui_sdk_player_view
        ViewBindings.findChildViewById<UnifiedPlayerView>(view, id)?.let { articleUiSdkPlayerView ->
            id = R.id.article_ui_sdk_subtitle_view
            ViewBindings.findChildViewById<SubtitleView>(view, id)?.let { articleUiSdkSubtitleView ->
                id = R.id.play_orb_control_view
                ViewBindings.findChildViewById<PlayOrbControlView>(view, id)?.let { playOrbControlView ->
                    return ArticlePlayerInlineBinding(
                        parent,
                        articleUiSdkPlayerView,
                        articleUiSdkSubtitleView,
                        playOrbControlView
                    )
                }
            }
        }
        throw NullPointerException("Missing required view with ID: ${parent.resources.getResourceName(id)}")
    }
}

/*
 * Holds the regular player's views, already found and handed in: the picture-in-picture button,
 * the unified player view, the subtitle view and the play orb controls. The ArticlePlayerVideoView
 * they are merged into is the root.
 */
package com.valsatec.article.ui.databinding

import android.widget.ImageView
import com.dratemex.mobile.client.android.player.ui.PlayOrbControlView
import com.dratemex.mobile.client.android.player.ui.SubtitleView
import com.dratemex.mobile.client.android.unifiedplayer.ui.UnifiedPlayerView
import com.valsatec.article.ui.view.sections.ArticlePlayerVideoView
import androidx.viewbinding.ViewBinding

/** View binding of article_ui_sdk_video_player_view.xml, merged into its player view. */
class ArticlePlayerRegularBinding(
    private val rootView: ArticlePlayerVideoView,
    val articleUiSdkPictureInPicture: ImageView,
    val articleUiSdkPlayerView: UnifiedPlayerView,
    val articleUiSdkSubtitleView: SubtitleView,
    val playOrbControlView: PlayOrbControlView
) : ViewBinding {
    override fun getRoot(): ArticlePlayerVideoView = rootView
}

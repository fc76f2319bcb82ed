/*
 * Shows an article's video section as a black container that a shared auto-play manager fills with
 * a player. bindContent builds the player options from the content and the view settings and hands
 * them to the manager. The manager is held only through a weak reference, so playback starts only
 * while it is still alive. Later refresh calls ask the same manager to update its presentations.
 */
package com.valsatec.article.ui.view.sections

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.valsatec.article.ui.R
import com.valsatec.article.ui.config.ArticleViewConfig
import com.valsatec.article.ui.enums.ArticleType
import com.valsatec.article.ui.interfaces.IArticleActionListener
import com.valsatec.article.ui.listeners.FullScreenVideoListener
import com.valsatec.article.ui.video.VideoAutoPlayManager
import com.valsatec.article.ui.viewmodel.ArticleContent
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions
import com.yahoo.mobile.client.android.yvideosdk.api.data.InstrumentationParams
import java.lang.ref.WeakReference

class ArticleAutoPlayVideoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        var fullScreenListener: FullScreenVideoListener? = null
) : ArticleSectionView(context, attrs, defStyle) {

    /**
     * Created in init and added as the only child; the manager plays video into it.
     */
    private lateinit var videoContainer: FrameLayout
    /**
     * Recorded on each bind and checked by refreshPresentations, so refreshes do nothing for
     * non-video content.
     */
    private var contentType: ArticleType? = null
    /**
     * Copied from the settings on each video bind. It stays null until then, which makes refreshes
     * no-ops.
     */
    private var playManagerRef: WeakReference<VideoAutoPlayManager>? = null

    init {
        videoContainer = FrameLayout(context, attrs, defStyle)
        addView(videoContainer)
        videoContainer.apply {
            layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
            )

            setBackgroundColor(ContextCompat.getColor(context, R.color.black))
        }
        // Only bottom padding is set, which leaves a gap below the section.
        setPaddingRelative(
                0,
                0,
                0,
                context.resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_bottom_margin)
        )
    }

    override fun bindContent(content: ArticleContent,
                             articleViewConfig: ArticleViewConfig,
                             articleActionListener: WeakReference<IArticleActionListener>?,
                             sectionPosition: Int?) {
        super.bindContent(content, articleViewConfig, articleActionListener, sectionPosition)

        contentType = content.type
        // Non-video content binds nothing into the container and leaves the manager reference
        // unchanged.
        if (contentType == ArticleType.VIDEO) {
            val videoInputOptions = InputOptions.builder()
                    .videoUUid(content.uuid)
                    .rawImageScaleType(6)
                    .rawVideoScaleType(4)
                    .aspectRatio(articleViewConfig.settings.videoSettings.aspectRatio)
                    .apply {
                        // The poster prefers a non-blank preferredUrl, then url, then an empty
                        // string. For example, preferredUrl " " with url null gives "".
                        posterUrl(content.image?.let {
                            if (!it.preferredUrl.isNullOrBlank()) it.preferredUrl else (it.url ?: "")
                        } ?: "")
                        experienceName(articleViewConfig.settings.videoSettings.experienceName)
                        repeatMode(true)
                        // Instrumentation params are attached only when the content has a request
                        // id.
                        if (content.requestId != null) {
                            instrumentationParamOptions(InstrumentationParams.builder()
                                    .requestId(content.requestId)
                                    .build())
                        }
                    }

            playManagerRef = articleViewConfig.settings.videoSettings.autoPlayManagerRef
            // If the manager has been collected, get() returns null and no video is played. The
            // network preference is set before playVideo is called.
            playManagerRef?.get()?.apply {
                setAutoplayNetworkPreference(articleViewConfig.settings.videoSettings.autoPlayNetworkPreference)
                playVideo(videoContainer,
                        videoInputOptions.build(),
                        articleViewConfig.settings.videoSettings.presentationConfig,
                        additionalTrackingParams)
                setFullScreenVideoListener(fullScreenListener)
            }
        }
    }

    /**
     * Removes every child, including the video container, and drops the bound content.
     */
    override fun clearContent() {
        removeAllViews()
        articleContent = null
    }

    override fun refreshPlayback() {
        refreshPresentations()
    }

    fun refreshPresentations() {
        if (contentType == ArticleType.VIDEO) {
            playManagerRef?.get()?.apply {
                updatePresentations()
            }
        }
    }

    fun setVideoPlayStatus(autoPlay: Boolean) {
        val autoPlayPreference = getArticleViewConfig()?.settings?.videoSettings?.autoPlayNetworkPreference
        // Presentations update when the auto-play network preference is 1 or 2, or when the
        // content is video.
        if (autoPlayPreference == 1 || autoPlayPreference == 2 || contentType == ArticleType.VIDEO) {
            playManagerRef?.get()?.apply {
                updatePresentations()
            }
        }
    }
}

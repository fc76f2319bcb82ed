/*
 * Embeds an audio player in an article and plays the article's first audio item. setContent()
 * hides the section when there is no usable item. Otherwise it builds a media source with tracking
 * data and applies an optional player id. Playback events are turned into percentage progress for
 * the article action listener. Scroll progress logs one audio-view tracking event each time the
 * view is fully scrolled into view. Two flags carry state between callbacks. wasStarted decides
 * whether a fragment resume resumes the player. reported stops the scroll event from being logged
 * twice until the scroll progress falls back below 1.
 */
package com.valsatec.article.ui.view.sections

import actions.ArticleActionListener
import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import articleconfig.ArticleSectionConfig
import articleconfig.ArticleViewConfig
import com.quatador.mobile.analytics.Config
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.mediaitemprovider.data.specs.MediaItemSpecs
import com.dratemex.mobile.client.android.player.ui.PlayerViewEventListener
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItemInstrumentation
import com.dratemex.mobile.client.android.sapiMediaItemProvider.spec.SapiMediaItemSpec
import com.dratemex.mobile.client.android.sapiMediaItemProvider.spec.UUIDSpec
import com.valsatec.article.ui.tracking.ArticleTrackingUtils
import com.valsatec.article.ui.utils.ArticleContentUtils
import com.valsatec.article.ui.utils.ViewTrackingHelper
import java.lang.ref.WeakReference
import java.util.Collections
import model.ArticleContent
import model.ArticleType
import res.R

internal class ArticlePlayerAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    initialPlayerId: String? = null
) : ArticleSectionView(
    context,
    attrs,
    defStyleAttr
), PlayerViewEventListener {
    /**
     * A fixed id from construction, applied to the player only when it is not blank.
     */
    private val playerId: String? = initialPlayerId
    private val playerView: AudioPlayerView = AudioPlayerView(context, null)
    /**
     * This placeholder is replaced by the article's audio player config on every setContent call,
     * and the site used in the media spec comes from it.
     */
    private var articleViewConfig: ArticleSectionConfig = ArticleSectionConfig(0)
    private val viewTrackingHelper by lazy {
        ViewTrackingHelper()
    }

    // Set once playback progress arrives; playback is resumed with the fragment only after that
    var wasStarted = false

    // Whether the audio view event was already logged for the current scroll
    var reported = false

    init {
        addView(playerView)
        val startEndMargin = resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_start_end_margin)
        setPaddingRelative(
            startEndMargin,
            resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_audio_player_top_spacing),
            startEndMargin,
            resources.getDimensionPixelOffset(R.dimen.article_ui_sdk_audio_player_bottom_spacing)
        )
        // This view receives the player's telemetry in onEvent and stays registered until
        // onRelease removes it.
        playerView.addPlayerViewEventListener(this)
        playerView.apply {
            setPlayerViewBehavior(BasicPlayerViewBehavior(playerView, attrs))
        }
    }

    override fun setContent(
        content: ArticleContent, config: ArticleViewConfig,
        articleActionListener: WeakReference<ArticleActionListener>?, fragment: Fragment?,
        position: Int?
    ) {
        super.setContent(content, config, articleActionListener, fragment, position)
        articleViewConfig = config.featureConfig.audioPlayerConfig
        // Only the first audio item is used. A missing item or a blank uuid hides the whole
        // section.
        content.audioItems.firstOrNull()?.let {
            val uuid = it.uuid
            if (!uuid.isBlank()) {
                visibility = VISIBLE
                playerView.apply {
                    setCachePolicy(2)
                    setVisibilityFragment(fragment)
                    // Because this when is used as a value and has no else branch, it must cover
                    // every ArticleType, so adding a type requires a label here.
                    val contentType = when (content.type) {
                        ArticleType.VIDEO -> "video"
                        ArticleType.SLIDE_SHOW -> "slideshow"
                        ArticleType.STORY -> "story"
                        ArticleType.OFFNET -> "offnet"
                        ArticleType.WEBPAGE -> "webpage"
                    }
                    // The spec carries the audio item's uuid, the configured site and cue point
                    // instrumentation. The instrumentation is built from the article's uuid, its
                    // content type label and the extra tracking params, and the spec requests
                    // "hls".
                    setMediaSource(
                        MediaItemSpecs(
                            listOf(
                                SapiMediaItemSpec(
                                    null,
                                    0.0f,
                                    Collections.emptyMap(),
                                    articleViewConfig.site,
                                    null,
                                    UUIDSpec(uuid),
                                    null,
                                    Collections.emptyMap(),
                                    null,
                                    SapiMediaItemInstrumentation(
                                        cuePointData = ArticleTrackingUtils.buildInstrumentationParams(
                                            content.uuid, contentType, config.additionalTrackingParams
                                        )
                                    ),
                                    "hls"
                                )
                            )
                        ).toMediaItems()
                    )
                    // A null or blank id leaves the player's own id unchanged.
                    this@ArticlePlayerAudioView.playerId?.takeUnless { it.isBlank() }?.let {
                        setPlayerId(it)
                    }
                }
            } else {
                visibility = GONE
            }
        } ?: kotlin.run {
            visibility = GONE
        }
    }

    /**
     * The order is to unregister from player events, pause playback and then run the base release.
     */
    override fun onRelease() {
        playerView.removePlayerViewEventListener(this)
        playerView.pause()
        super.onRelease()
    }

    /**
     * Until a progress event with a positive duration has arrived, a fragment resume does not
     * touch the player.
     */
    override fun onResume() {
        if (wasStarted) {
            playerView.fragmentResumed()
        }
    }

    override fun onPause() {
        playerView.pause()
    }

    /**
     * The Float is truncated before the comparison, so 100.7 counts as full and 99.9 does not.
     * Dropping below 1 re-arms the event so it can be logged again on the next scroll.
     */
    override fun onScrollProgress(progress: Float, fromUser: Boolean) {
        if (progress.toInt() == 100) {
            if (reported) {
                return
            }
            // When there is no content nothing is logged and reported stays false, so a later full
            // scroll can still log the event.
            getContent()?.let { content ->
                ArticleTrackingUtils.logEvent(
                    ArticleTrackingUtils.FlurryEvents.AUDIO_VIEW, Config.EventTrigger.SCROLL, Config.EventType.STANDARD, ArticleTrackingUtils.buildTrackingParams(
                        ArticleContentUtils.getTrackingType(content),
                        ArticleContentUtils.getTrackingSubtype(content),
                        content.requestId,
                        additionalParams = getArticleViewConfig()?.additionalTrackingParams
                    ).apply {
                        put("sec", "audio_article")
                        put("pstaid", content.uuid)
                        put("pt", "content")
                        put("elm", "audio-transcription")
                    }
                )
                // Set only after a successful log, which blocks repeats while the progress stays
                // at 100.
                reported = true
            }
        } else if (progress < 1f && reported) {
            reported = false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The tracking helper follows the window lifecycle and is attached here and detached in
        // onDetachedFromWindow before the base call.
        viewTrackingHelper.attach(this)
    }

    override fun onDetachedFromWindow() {
        viewTrackingHelper.detach()
        super.onDetachedFromWindow()
    }

    /**
     * Only VIDEO_PROGRESS events that are VideoProgressEvent instances are acted on, and only when
     * both content and the event are non-null.
     */
    override fun onEvent(event: TelemetryEvent?) {
        super.onEvent(event)
        getContent().let { content ->
            if (content != null && event != null) {
                when (TelemetryEventType.fromString(event.type())) {
                    TelemetryEventType.VIDEO_PROGRESS -> {
                        if (event is VideoProgressEvent) {
                            val durationMs = event.getDurationMs()
                            // A zero or negative duration is skipped, which avoids dividing by
                            // zero and leaves wasStarted unchanged.
                            if (durationMs > 0L) {
                                wasStarted = true
                                // For example, a position of 30000 ms in a 120000 ms item gives
                                // 25. A position past the duration gives more than 100 and is
                                // dropped by the range check.
                                val progress = (event.getCurrentPositionMs().toFloat() / durationMs * 100).toInt()
                                if (progress in 0..100) {
                                    getArticleActionListener()?.get()?.onAudioProgress(progress, content, context)
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * This reads the id from the player view, which may differ from the constructor's id when that
     * id was null or blank.
     */
    fun getPlayerId(): String? = playerView.getPlayerId()
}

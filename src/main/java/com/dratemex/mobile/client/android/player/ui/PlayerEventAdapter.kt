/*
 * One adapter class serves many player widgets. target holds the widget and kind picks the branch
 * of each callback, and each branch casts target to the type it expects, so a kind paired with the
 * wrong target throws ClassCastException. Kinds with no branch in a callback just run the base
 * PlaybackEventAdapter method. Kind 8 in onAudioChanged and kinds 0, 7 and 10 in onContentChanged
 * skip the base call. The branches update the mute icon, mute-driven captions, the
 * break-interaction link, seek-bar ad breaks, live badges, play time, the retry and play/pause
 * controls, and an annotation web view.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.HlsLiveInStreamBreakItem
import com.dratemex.mobile.client.android.player.error.PlayerError
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventAdapter
import com.dratemex.mobile.client.android.unifiedplayer.ui.YahooLiveBadgeControlView
import java.net.URL

// kind selects the type of target and how each playback event is handled for it
class PlayerEventAdapter(val target: Any, val kind: Int) : PlaybackEventAdapter() {
    override fun onAudioChanged(playheadMs: Long, previousVolume: Float, currentVolume: Float) {
        when (kind) {
            3 -> {
                super.onAudioChanged(playheadMs, previousVolume, currentVolume)
                val v = target as com.dratemex.mobile.client.android.player.ui.MuteControlView
                // Any volume below 0.0001 counts as muted, so 0.00005 shows muted and 0.01 does
                // not.
                val muted = currentVolume < 0.0001f
                v.updateMuteIcon(muted, false)
            }
            8 -> {
                val v = target as com.dratemex.mobile.client.android.player.ui.SubtitleView
                val autoEnableCaptions = v.autoEnableCaptions
                // Comparing with Boolean.TRUE makes a null setting behave like false.
                if (autoEnableCaptions == java.lang.Boolean.TRUE) {
                    val previouslyMuted = previousVolume < 0.0001f
                    val nowMuted = currentVolume < 0.0001f
                    // Only the change from audible to muted turns captions on, e.g. a previous
                    // volume of 0.5 and a current one of 0.0. The flag records that muting caused
                    // it.
                    if (!previouslyMuted && nowMuted) {
                        v.captionsEnabledByMute = java.lang.Boolean.TRUE
                        v.setInAppCaptionsEnabled(true)
                    } else if (previouslyMuted && !nowMuted && v.captionsEnabledByMute == java.lang.Boolean.TRUE) {
                        // Unmuting turns captions off only when this adapter had turned them on,
                        // so captions enabled any other way stay on.
                        v.captionsEnabledByMute = java.lang.Boolean.FALSE
                        v.setInAppCaptionsEnabled(false)
                    }
                }
            }
            else -> {
                super.onAudioChanged(playheadMs, previousVolume, currentVolume)
            }
        }
    }

    override fun onContentChanged(playbackStatus: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
        when (kind) {
            // The status goes straight to the ControlsLayout without calling the base method.
            0 -> {
                val v = target as com.dratemex.mobile.client.android.player.ui.ControlsLayout
                v.updateVisibility(playbackStatus)
            }
            2 -> {
                super.onContentChanged(playbackStatus, mediaItem, breakItem)
                val v = target as com.dratemex.mobile.client.android.player.ui.MoreInfoView
                val player = v.player
                // The link is shown only when the player's current status matches the reported
                // one. A mismatched status or a missing player hides the view.
                if (player != null && (player as com.dratemex.mobile.client.android.player.VDMSPlayerImpl).getPlaybackStatus() == playbackStatus) {
                    v.showBreakInteractionLink()
                } else {
                    v.setVisibility(View.GONE)
                }
            }
            7 -> {
                val v = target as com.dratemex.mobile.client.android.player.ui.SeekBarControlView
                v.updateAdBreaks()
            }
            // Outside a break, the annotation web view is shown and configured again, and reloads
            // handlerUrl on each content change. During a break it is only hidden.
            10 -> {
                val v = target as com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview.VideoAnnotationWebview
                val p = v.player
                if (p != null) {
                    if ((p as com.dratemex.mobile.client.android.player.VDMSPlayerImpl).isInBreak()) {
                        v.setVisibility(View.GONE)
                        return
                    }
                    v.setVisibility(View.VISIBLE)
                    com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger.log("VideoAnnotationWebview", "prepareWebView: $v")
                    // Colour 0 is fully transparent, so the player shows through behind the page.
                    v.setBackgroundColor(0)
                    val settings = v.getSettings()
                    settings.setJavaScriptEnabled(true)
                    settings.setBuiltInZoomControls(true)
                    settings.setDisplayZoomControls(false)
                    settings.setLoadWithOverviewMode(true)
                    settings.setUseWideViewPort(true)
                    v.setWebViewClient(
                        com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview.AnnotationWebViewClient(
                            v.annotationPublisherImpl
                        )
                    )
                    v.setClickable(true)
                    // The bridge is exposed to page scripts as "hostInterfaceNativeAndroid"; the
                    // page needs JavaScript, enabled above, to call it.
                    v.addJavascriptInterface(
                        com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview.WebPostMessageBridge(
                            v.player,
                            v.annotationPublisherImpl
                        ), "hostInterfaceNativeAndroid"
                    )
                    // With no handlerUrl the view stays configured, but nothing is loaded and no
                    // event is posted.
                    val handlerUrl = v.handlerUrl
                    if (handlerUrl != null) {
                        var valid = true
                        // URL() throws MalformedURLException, e.g. for an unknown protocol.
                        // toURI() throws URISyntaxException for strings URI rejects, e.g. one
                        // containing a space.
                        try {
                            URL(handlerUrl).toURI()
                        } catch (e: java.net.URISyntaxException) {
                            valid = false
                            com.dratemex.mobile.client.android.log.TinyLogger.log("VideoAnnotationWebview", "uriSyntaxException: ", e)
                        } catch (e: java.net.MalformedURLException) {
                            valid = false
                            com.dratemex.mobile.client.android.log.TinyLogger.log("VideoAnnotationWebview", "malformedURLException: ", e)
                        }
                        // An invalid URL posts an error event when a player and media item exist,
                        // then returns without loading.
                        if (!valid) {
                            val ph = v.player
                            if (ph != null) {
                                val mi = v.annotationPublisherImpl.mediaItem
                                if (mi != null) {
                                    val desc = "invalidUrl " + v.handlerUrl
                                    // A default-built SapiBreakItem fills the break slot of the
                                    // event.
                                    val bi = com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem.Builder().build()
                                    val aid = v.annotationPublisherImpl.getAnnotationId()
                                    // The playhead position is narrowed to Int for the event.
                                    val pos = (ph as com.dratemex.mobile.client.android.player.VDMSPlayerImpl).playheadPosition.toInt()
                                    ph.postTelemetryEvent(
                                        com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationErrorEvent(
                                            "302",
                                            desc,
                                            mi,
                                            bi,
                                            aid,
                                            pos
                                        )
                                    )
                                }
                            }
                            return
                        }
                        // The load event follows loadUrl and is posted only when both a player and
                        // a media item exist.
                        v.loadUrl(handlerUrl)
                        val ph = v.player
                        if (ph != null) {
                            val mi = v.annotationPublisherImpl.mediaItem
                            if (mi != null) {
                                val bi = com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem.Builder().build()
                                val aid = v.annotationPublisherImpl.getAnnotationId()
                                val pos = (ph as com.dratemex.mobile.client.android.player.VDMSPlayerImpl).playheadPosition.toInt()
                                ph.postTelemetryEvent(
                                    com.dratemex.mobile.client.android.analytics.events.player.VideoAnnotationLoadEvent(
                                        handlerUrl,
                                        mi,
                                        bi,
                                        aid,
                                        pos
                                    )
                                )
                            }
                        }
                    }
                }
            }
            // The text view is refreshed for the new item, which may be null.
            11 -> {
                super.onContentChanged(playbackStatus, mediaItem, breakItem)
                val v = target as com.yahoo.mobile.client.android.yvideosdk.ui.android.MediaItemTextView
                v.updateForItem(mediaItem)
            }
            else -> {
                super.onContentChanged(playbackStatus, mediaItem, breakItem)
            }
        }
    }

    override fun onPaused() {
        when (kind) {
            4 -> {
                super.onPaused()
                val v = target as com.dratemex.mobile.client.android.player.ui.PlayPauseControlView
                v.showPlayIcon()
            }
            else -> {
                super.onPaused()
            }
        }
    }

    override fun onPlayComplete() {
        when (kind) {
            4 -> {
                super.onPlayComplete()
                val v = target as com.dratemex.mobile.client.android.player.ui.PlayPauseControlView
                v.showPlayIcon()
            }
            // Kind 12 marks the inline manager's playback state as 2 after the base call.
            12 -> {
                super.onPlayComplete()
                val v = target as com.yahoo.mobile.client.android.yvideosdk.ui.extension.InlineVideoPlayerManager
                v.setPlaybackState(2)
            }
            else -> {
                super.onPlayComplete()
            }
        }
    }

    override fun onPlayerErrorEncountered(playerError: PlayerError?) {
        when (kind) {
            6 -> {
                super.onPlayerErrorEncountered(playerError)
                // The retry view is hidden only for a non-null error with code 2. Other errors
                // leave it as it is.
                if (playerError != null && playerError.code == 2) {
                    val v = target as com.dratemex.mobile.client.android.player.ui.RetryControlView
                    v.setVisibility(View.GONE)
                }
            }
            else -> {
                super.onPlayerErrorEncountered(playerError)
            }
        }
    }

    override fun onPlaying() {
        when (kind) {
            0 -> {
                super.onPlaying()
                val v = target as com.dratemex.mobile.client.android.player.ui.ControlsLayout
                // Playing starts the timer that hides the controls after hideDelay.
                v.scheduleHide(v.hideDelay, false)
            }
            1 -> {
                super.onPlaying()
                val v = target as com.dratemex.mobile.client.android.player.ui.LiveBadgeControlView
                val p = v.player
                if (p != null) {
                    // The live badge is updated only while a player is attached.
                    v.updateLiveState(p)
                }
            }
            4 -> {
                super.onPlaying()
                val v = target as com.dratemex.mobile.client.android.player.ui.PlayPauseControlView
                v.showPauseIcon()
            }
            5 -> {
                super.onPlaying()
                val v = target as com.dratemex.mobile.client.android.player.ui.PlayTimeControlView
                val p = v.player
                if (p != null) {
                    // Visibility is adjusted only outside HLS live in-stream breaks. Live content
                    // hides the time and other content shows it.
                    if ((p as com.dratemex.mobile.client.android.player.VDMSPlayerImpl).getCurrentBreak() !is HlsLiveInStreamBreakItem) {
                        val current = v.player
                        if (current != null) {
                            v.setVisibility(
                                if ((current as com.dratemex.mobile.client.android.player.VDMSPlayerImpl).isLiveContent) View.GONE else View.VISIBLE
                            )
                        }
                    }
                    // The time is set here from playhead and duration only while playbackListener
                    // is inactive.
                    if (!v.playbackListener.active) {
                        v.updateTime(p.playheadPosition, p.contentDuration)
                    }
                }
            }
            6 -> {
                super.onPlaying()
                val v = target as com.dratemex.mobile.client.android.player.ui.RetryControlView
                // The retry control is hidden as soon as playback runs.
                v.hide()
            }
            9 -> {
                super.onPlaying()
                val v = target as YahooLiveBadgeControlView
                // The badge receives the player even when it is null.
                v.updateVisibility(v.player)
            }
            else -> {
                super.onPlaying()
            }
        }
    }
}

/*
 * Gathers five player-side listener interfaces into one abstract base, so a single subclass
 * instance can be registered as a player, bandwidth, media source, video renderer and frame
 * metadata listener. Interface methods are either redeclared abstract, which forces every concrete
 * subclass to implement them, or given empty bodies. Events thus split into those each subclass
 * must handle, such as playback state, errors, loading, bandwidth samples and the first rendered
 * frame, and those dropped unless a subclass overrides them.
 */
package com.dratemex.mobile.client.android.player;

import android.media.MediaFormat;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.text.CueGroup;
import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.video.VideoFrameMetadataListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.List;

/**
 * Base listener for player, bandwidth, media source and video events. Subclasses handle the
 * abstract events; the others are ignored by default.
 *
 */
public abstract class AbstractPlayerListener implements Player.Listener, BandwidthMeter.EventListener, MediaSourceEventListener, VideoRendererEventListener, VideoFrameMetadataListener {
    private static final String TAG = "com.dratemex.mobile.client.android.player.c";

    /**
     * Dispatches event for surface size change.
     *
     * @param width  The width of the surface in pixels.
     * @param height The height of the surface in pixels.
     */
    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    /**
     * Redeclaring this interface method abstract removes its default body; reason is one of
     * Player's TIMELINE_CHANGE_REASON values.
     */
    @Override
    public abstract void onTimelineChanged(Timeline timeline, int reason);

    @Override
    public abstract void onVideoSizeChanged(VideoSize videoSize);

    @Override
    public abstract void onTracksChanged(Tracks trackGroups);

    @Override
    public abstract void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                          MediaLoadData mediaLoadData);

    /**
     * Dispatches the number of dropped frames and the elapsed time since last event.
     *
     * @param count   The number of dropped frames.
     * @param elapsed The elapsed time in ms since last event
     */
    @Override
    public abstract void onDroppedFrames(int count, long elapsed);

    /**
     * Only the list form of onCues is abstract; the CueGroup form below is left empty, so
     * subclasses receive cues through the list.
     */
    @Override
    public abstract void onCues(List<Cue> cues);

    @Override
    public void onCues(CueGroup cueGroup) {

    }

    /**
     * reason is one of Player's PLAY_WHEN_READY_CHANGE_REASON values.
     */
    @Override
    public abstract void onPlayWhenReadyChanged(boolean playWhenReady, int reason);

    @Override
    public abstract void onMediaItemTransition(MediaItem mediaItem, int reason);

    @Override
    public abstract void onIsLoadingChanged(boolean isLoading);

    /**
     * Listener for when an Exception occurs during a load in the upstream data source
     *
     * @param windowIndex
     * @param mediaPeriodId
     * @param loadEventInfo
     * @param mediaLoadData
     * @param error
     * @param wasCanceled
     */
    @Override
    public abstract void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                     LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled);

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * reason is one of Player's DISCONTINUITY_REASON values, for example an automatic move to the
     * next item or a seek.
     */
    @Override
    public abstract void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason);

    /**
     * state is one of Player.STATE_IDLE, STATE_BUFFERING, STATE_READY or STATE_ENDED.
     */
    @Override
    public abstract void onPlaybackStateChanged(int state);

    @Override
    public abstract void onPlayerError(PlaybackException error);

    @Override
    public abstract void onPlaybackParametersChanged(PlaybackParameters playbackParameters);

    @Override
    public void onMetadata(Metadata metadata) {

    }

    /**
     * Among the media source load callbacks only onLoadError is abstract; started, completed,
     * canceled and upstream-discarded events are dropped here.
     */
    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

    }

    @Override
    public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                              LoadEventInfo loadData, MediaLoadData mediaLoadData, int retryCount) {

    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadData, MediaLoadData mediaLoadData) {

    }

    @Override
    public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {

    }

    /**
     * Per BandwidthMeter.EventListener the arguments are, in order, the elapsed time in
     * milliseconds, the bytes transferred and the bitrate estimate in bits per second.
     */
    @Override
    public abstract void onBandwidthSample(int arg1, long arg2, long arg3);

    /**
     * Two first-frame callbacks meet here: the no-argument one from Player.Listener is abstract,
     * while the renderer's form with output and time is empty.
     */
    @Override
    public abstract void onRenderedFirstFrame();

    @Override
    public void onRenderedFirstFrame(Object output, long time) {

    }

    /**
     * The video renderer's decoder lifecycle callbacks, from initialization, input format, enable
     * and disable to codec errors and release, are all ignored by default.
     */
    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format, DecoderReuseEvaluation decoderReuseEvaluation) {

    }

    @Override
    public void onVideoDisabled(DecoderCounters decoderCounters) {
    }

    @Override
    public void onVideoEnabled(DecoderCounters decoderCounters) {
    }

    @Override
    public void onVideoFrameProcessingOffset(long offset, int frameCount) {

    }

    @Override
    public void onVideoCodecError(Exception error) {

    }

    @Override
    public void onVideoDecoderReleased(String decoderName) {

    }

    /**
     * Called for each video frame about to be rendered; as the parameter names say, presentation
     * time is in microseconds and release time in nanoseconds.
     */
    @Override
    public abstract void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs,
                                                       Format format, MediaFormat mediaFormat);
}

package com.dratemex.mobile.client.android.player;

import android.media.MediaFormat;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.a1;
import androidx.media3.common.j1;
import androidx.media3.common.n0;
import androidx.media3.common.r1;
import androidx.media3.common.s0;
import androidx.media3.common.v;
import androidx.media3.common.v0;
import androidx.media3.common.v1;
import androidx.media3.common.z0;
import androidx.media3.common.text.c;
import androidx.media3.exoplayer.d;
import androidx.media3.exoplayer.source.b0;
import androidx.media3.exoplayer.source.j0;
import androidx.media3.exoplayer.source.s;
import androidx.media3.exoplayer.source.x;
import androidx.media3.exoplayer.video.h0;
import androidx.media3.exoplayer.video.u;

import java.io.IOException;
import java.util.List;

/**
 * Base listener for player, bandwidth, media source and video events. Subclasses handle the
 * abstract events; the others are ignored by default.
 *
 */
public abstract class AbstractPlayerListener implements z0, androidx.media3.exoplayer.upstream.e, j0, h0, u {
    /**
     * The tag string is not this class's name. Keep it as it is if logs are filtered by it.
     */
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

    @Override
    public abstract void onTimelineChanged(j1 timeline, int reason);

    @Override
    public abstract void onVideoSizeChanged(v1 videoSize);

    @Override
    public abstract void onTracksChanged(r1 trackGroups);

    @Override
    public abstract void onDownstreamFormatChanged(int windowIndex, b0 mediaPeriodId,
                                          x mediaLoadData);

    /**
     * Dispatches the number of dropped frames and the elapsed time since last event.
     *
     * @param count   The number of dropped frames.
     * @param elapsed The elapsed time in ms since last event
     */
    @Override
    public abstract void onDroppedFrames(int count, long elapsed);

    @Override
    public abstract void onCues(List cues);

    /**
     * Only the list overload of onCues is abstract. Cue groups are ignored unless a subclass
     * overrides this method.
     */
    @Override
    public void onCues(c cueGroup) {

    }

    @Override
    public abstract void onPlayWhenReadyChanged(boolean playWhenReady, int reason);

    @Override
    public abstract void onMediaItemTransition(n0 mediaItem, int reason);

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
    public abstract void onLoadError(int windowIndex, b0 mediaPeriodId,
                                     s loadEventInfo, x mediaLoadData, IOException error, boolean wasCanceled);

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public abstract void onPositionDiscontinuity(a1 oldPosition, a1 newPosition, int reason);

    @Override
    public abstract void onPlaybackStateChanged(int state);

    @Override
    public abstract void onPlayerError(PlaybackException error);

    @Override
    public abstract void onPlaybackParametersChanged(v0 playbackParameters);

    @Override
    public void onMetadata(s0 metadata) {

    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, b0 mediaPeriodId, x mediaLoadData) {

    }

    @Override
    public void onLoadStarted(int windowIndex, b0 mediaPeriodId,
                              s loadData, x mediaLoadData, int retryCount) {

    }

    @Override
    public void onLoadCompleted(int windowIndex, b0 mediaPeriodId, s loadData, x mediaLoadData) {

    }

    @Override
    public void onLoadCanceled(int windowIndex, b0 mediaPeriodId, s loadEventInfo, x mediaLoadData) {

    }

    @Override
    public abstract void onBandwidthSample(int arg1, long arg2, long arg3);

    /**
     * Both overloads exist. Only the no-argument one is required, and the overload that takes
     * output and time is ignored by default.
     */
    @Override
    public abstract void onRenderedFirstFrame();

    @Override
    public void onRenderedFirstFrame(Object output, long time) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(v format, androidx.media3.exoplayer.e decoderReuseEvaluation) {

    }

    @Override
    public void onVideoDisabled(d decoderCounters) {
    }

    @Override
    public void onVideoEnabled(d decoderCounters) {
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
     * Abstract, so it must be implemented. It receives the presentation time in microseconds and
     * the release time in nanoseconds.
     */
    @Override
    public abstract void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs,
                                                       v format, MediaFormat mediaFormat);
}

package com.dratemex.mobile.client.android.player.extensions;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.dratemex.mobile.client.android.player.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

public final class DeviceAwareVideoRenderer extends MediaCodecVideoRenderer {
    public final boolean primary;
    public final List allowedDevices;

    // constructor
    public DeviceAwareVideoRenderer(Context context, Handler eventHandler, VideoRendererEventListener eventListener, boolean setPrimary, PlayerConfig config) {
        super(tunedBuilder(context, eventHandler, eventListener));

        primary = setPrimary;

        List configAllowedDevices =  config != null ? config.getEventListeners() : null;
        if (configAllowedDevices == null) {
            configAllowedDevices = new ArrayList();
        }
        allowedDevices = configAllowedDevices;
    }

    private static MediaCodecVideoRenderer.Builder tunedBuilder(Context context, Handler eventHandler, VideoRendererEventListener eventListener) {
        MediaCodecVideoRenderer.Builder b = new MediaCodecVideoRenderer.Builder(context);

        b.setAllowedJoiningTimeMs(5000L);
        b.setEnableDecoderFallback(false);
        b.setEventHandler(eventHandler);
        b.setEventListener(eventListener);
        b.setMaxDroppedFramesToNotify(50);

        return b;
    }

    @Override
    protected final boolean codecNeedsSetOutputSurfaceWorkaround(String mimeType) {
        boolean supportsFormatDrmResult = super.codecNeedsSetOutputSurfaceWorkaround(mimeType);

        // Listed devices always report true
        for (Object obj : allowedDevices) {
            if (Build.DEVICE.equals((String)obj)) {
                supportsFormatDrmResult = true;
                break;
            }
        }

        return supportsFormatDrmResult;
    }

    @Override
    public final void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        // Message 1 reaches only the primary renderer; 10001 reaches the others, delivered as 1
        if (!(messageType == 1 && !primary)) {
            if (!(messageType == 10001 && primary)) {
                if (messageType == 10001) {
                    messageType = 1;
                }

                super.handleMessage(messageType, message);
            }
        }
    }
}

package com.dratemex.mobile.client.android.player.extensions;

import android.content.Context;
import android.os.Handler;

import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.dratemex.mobile.client.android.player.PlayerConfig;

import java.util.ArrayList;

public final class CustomRendererFactory extends DefaultRenderersFactory {

    public PlayerConfig config;

    // constructor
    public CustomRendererFactory(Context context) {
        super(context);
    }

    @Override
    protected final void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector mediaCodecSelector,
            boolean enableDecoderFallback, Handler eventHandler, VideoRendererEventListener eventListener,
            long allowedVideoJoiningTimeMs, ArrayList<Renderer> renderersList) {
       // The first renderer is the primary one
       renderersList.add(new DeviceAwareVideoRenderer(context, eventHandler, eventListener, true, config));
       renderersList.add(new DeviceAwareVideoRenderer(context, eventHandler, eventListener, false, config));
       renderersList.add(new DeviceAwareVideoRenderer(context, eventHandler, eventListener, false, config));
       renderersList.add(new DeviceAwareVideoRenderer(context, eventHandler, eventListener, false, config));
    }


}

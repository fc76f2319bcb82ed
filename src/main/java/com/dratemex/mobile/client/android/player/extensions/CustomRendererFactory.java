package com.dratemex.mobile.client.android.player.extensions;

import android.content.Context;
import android.os.Handler;

import androidx.media3.exoplayer.b0;
import androidx.media3.exoplayer.j;

import com.dratemex.mobile.client.android.player.PlayerConfig;

import java.util.ArrayList;

public final class CustomRendererFactory extends j {

    public PlayerConfig config;

    // constructor
    public CustomRendererFactory(Context context) {
        super(context);
    }

    @Override
    public final void a(Context context, boolean enableDecoderFallback, Handler eventHandler, b0 eventListener, ArrayList renderersList) {
       // The first renderer is the primary one
       renderersList.add(new DeviceAwareVideoRenderer(context, eventHandler, eventListener, true, config));
       renderersList.add(new DeviceAwareVideoRenderer(context, eventHandler, eventListener, false, config));
       renderersList.add(new DeviceAwareVideoRenderer(context, eventHandler, eventListener, false, config));
       renderersList.add(new DeviceAwareVideoRenderer(context, eventHandler, eventListener, false, config));
    }


}

package com.dratemex.mobile.client.android.player.extensions;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.b0;
import androidx.media3.exoplayer.video.h;
import androidx.media3.exoplayer.video.j;

import com.dratemex.mobile.client.android.player.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

public final class DeviceAwareVideoRenderer extends j {
    public final boolean primary;
    public final List allowedDevices;

    // constructor
    public DeviceAwareVideoRenderer(Context context, Handler eventHandler, b0 eventListener, boolean setPrimary, PlayerConfig config) {
        super(tunedBuilder(context, eventHandler, eventListener));

        primary = setPrimary;

        List configAllowedDevices =  config != null ? config.eventListeners : null;
        if (configAllowedDevices == null) {
            configAllowedDevices = new ArrayList();
        }
        allowedDevices = configAllowedDevices;
    }

    private static h tunedBuilder(Context context, Handler eventHandler, b0 eventListener) {
        h b = new h(context);

        b.d = 5000L;
        b.e = false;
        b.f = eventHandler;
        b.g = eventListener;
        b.h = 50;

        return b;
    }

    @Override
    public final boolean D0(String mimeType) {
        boolean supportsFormatDrmResult = super.D0(mimeType);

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
    public final void a(int messageType, Object message) throws ExoPlaybackException {
        // Message 1 reaches only the primary renderer; 10001 reaches the others, delivered as 1
        if (!(messageType == 1 && !primary)) {
            if (!(messageType == 10001 && primary)) {
                if (messageType == 10001) {
                    messageType = 1;
                }

                super.a(messageType, message);
            }
        }
    }
}

package com.google.internal.firebase.inappmessaging.v1.sdkserving;

import android.util.Log;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventWithMediaItem;
import com.dratemex.mobile.client.android.comscore.ComscoreDataInputs;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

/**
 * The app's shrunk static holder under this name: {@code b_4} is the analytics SDK's log level,
 * an android.util.Log priority; messages below it are not written to logcat. {@link #j} gives the
 * Comscore extent the inputs of a telemetry event.
 */
public final class q {
    private q() {}

    public static int b_4 = Log.WARN;

    /**
     * The Comscore inputs of {@code event}: its SAPI media item with the provider config, the duration in
     * ms (the break's when it has one, else the content's) and whether the item is live; null when
     * the event's media item is not a SAPI one.
     */
    public static ComscoreDataInputs j(TelemetryEventWithMediaItem event) {
        if (!(event.getMediaItem() instanceof SapiMediaItem)) {
            return null;
        }
        SapiMediaItem item = (SapiMediaItem) event.getMediaItem();
        BreakItem breakItem = event.getBreakItem();
        float seconds = breakItem != null ? breakItem.getDuration()
                : item.metaData != null ? item.metaData.getDuration() : 0f;
        return new ComscoreDataInputs(item, SapiMediaItemProviderConfig._instance,
                (long) (seconds * 1000), item.isLive());
    }
}

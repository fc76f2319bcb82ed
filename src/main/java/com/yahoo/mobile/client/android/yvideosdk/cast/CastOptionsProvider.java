/*
 * Supplies the Google Cast framework with its session settings. The receiver application id comes
 * from a string resource, and a default notification is attached through the media options.
 * Sessions stop the receiver app when they end, may use the reconnection service and resume a
 * saved session. No session providers are added beyond the framework's own.
 */
package com.yahoo.mobile.client.android.yvideosdk.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.yahoo.mobile.client.android.yvideosdk.R;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        // Default-built notification options, handed to the media options so casting shows the
        // standard media notification.
        NotificationOptions notificationOptions = new NotificationOptions.Builder().build();
        CastMediaOptions mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .build();

        return new CastOptions.Builder()
            .setReceiverApplicationId(context.getString(R.string.cast_app_id))
            .setStopReceiverApplicationWhenEnding(true)
            .setEnableReconnectionService(true)
            .setCastMediaOptions(mediaOptions)
            .setResumeSavedSession(true)
            .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}

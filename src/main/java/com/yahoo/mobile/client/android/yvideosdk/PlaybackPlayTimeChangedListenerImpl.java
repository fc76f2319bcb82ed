/*
 * Fans out play-time, stall and stall-timeout callbacks: each method forwards its arguments
 * unchanged to every listener in mListeners, in list order. The no-argument constructor starts
 * with an empty list; the other uses the list it is given.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoEventListenerDispatcher;
import com.dratemex.mobile.client.android.player.b.l;

import java.util.ArrayList;

public class PlaybackPlayTimeChangedListenerImpl extends VideoEventListenerDispatcher<l> implements l {
    PlaybackPlayTimeChangedListenerImpl() {
        super(new ArrayList<l>());
    }

    PlaybackPlayTimeChangedListenerImpl(ArrayList<l> list) {
        super(list);
    }

    @Override
    public void onPlayTimeChanged(long timeMillis, long timeDuration) {
        // A listener that throws stops delivery to the listeners after it.
        for (l listener : mListeners) {
            listener.onPlayTimeChanged(timeMillis, timeDuration);
        }
    }

    @Override
    public void onStall() {
        for (l listener : mListeners) {
            listener.onStall();
        }
    }

    @Override
    public void onStallTimedOut(long millis, long bufferingTimeoutMillis, long bufferingTimeoutMinMillis) {
        for (l listener : mListeners) {
            listener.onStallTimedOut(millis, bufferingTimeoutMillis, bufferingTimeoutMinMillis);
        }
    }
}

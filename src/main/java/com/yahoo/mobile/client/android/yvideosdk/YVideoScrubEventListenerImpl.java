package com.yahoo.mobile.client.android.yvideosdk;

import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoScrubEventListener;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A toolbox's scrub events: passed on to the registered listeners; a scrub pauses the toolbox and
 * its end plays it again when a play was asked for (setPlayAfterScrub).
 */
public class YVideoScrubEventListenerImpl implements YVideoScrubEventListener {
    private final VideoController controller;
    private final CopyOnWriteArraySet<YVideoScrubEventListener> listeners = new CopyOnWriteArraySet<>();
    private boolean playAfterScrub;

    public YVideoScrubEventListenerImpl(VideoController controller) {
        this.controller = controller;
    }

    public void registerListener(YVideoScrubEventListener listener) {
        listeners.add(listener);
    }

    public void setPlayAfterScrub(boolean playAfterScrub) {
        this.playAfterScrub = playAfterScrub;
    }

    @Override
    public void onScrubStart(int position) {
        controller.pauseInternal();
        for (YVideoScrubEventListener listener : listeners) {
            listener.onScrubStart(position);
        }
    }

    @Override
    public void onScrubEnd(int position) {
        controller.seekTo(position);
        if (playAfterScrub) {
            controller.playInternal();
        }
        for (YVideoScrubEventListener listener : listeners) {
            listener.onScrubEnd(position);
        }
    }

    public void destroy() {
        listeners.clear();
    }
}

package com.yahoo.rn.video;

/** Runs one of two [YahooVideoView] handlers with the captured argument, selected by kind. */
public final class PlayerViewTask implements Runnable {
    public final int kind;
    public final YahooVideoView view;
    public final expo.modules.kotlin.l event;
    public PlayerViewTask(YahooVideoView view, expo.modules.kotlin.l event, int kind) {
        this.kind = kind;
        this.view = view;
        this.event = event;
    }
    @Override
    public void run() {
        switch (kind) {
            case 0: YahooVideoView.handlePlayerEvent(view, event); return;
            // Any kind other than 0 dispatches the event.
            default: YahooVideoView.dispatchEvent(view, event);
        }
    }
}

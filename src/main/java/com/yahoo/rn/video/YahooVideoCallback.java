package com.yahoo.rn.video;

import kotlin.jvm.functions.Function1;

/** Forwards a state snapshot or an error message to the [YahooVideoView], selected by kind. */
public final class YahooVideoCallback implements Function1 {
    public final int kind;
    public final YahooVideoView view;
    public YahooVideoCallback(YahooVideoView view, int kind) {
        this.kind = kind;
        this.view = view;
    }
    @Override public Object invoke(Object o) {
        switch (kind) {
            case 0: return YahooVideoView.onStateChanged(view, (PlaybackSnapshot) o);
            // Any kind other than 0 treats the argument as an error message; a wrong type throws
            // ClassCastException.
            default: return YahooVideoView.onError(view, (String) o);
        }
    }
}

/*
 * Zero-argument callback that runs one of two static YahooVideoView checks for a captured
 * position.
 */
package com.yahoo.rn.video;

import kotlin.jvm.functions.Function0;

/** Returns one of two [YahooVideoView] checks for the captured position, selected by kind. */
public final class BooleanAction implements Function0 {
    public final int kind;
    public final YahooVideoView view;
    public final int position;
    public BooleanAction(YahooVideoView view, int position, int kind) {
        this.kind = kind;
        this.view = view;
        this.position = position;
    }
    @Override public Object invoke() {
        boolean result;
        // Kind 0 asks hasReadyState; any other kind asks hasAttachedSurface.
        switch (kind) {
            case 0: result = YahooVideoView.hasReadyState(view, position); break;
            default: result = YahooVideoView.hasAttachedSurface(view, position); break;
        }
        // Autoboxed to Boolean, since Function0 returns Object.
        return result;
    }
}

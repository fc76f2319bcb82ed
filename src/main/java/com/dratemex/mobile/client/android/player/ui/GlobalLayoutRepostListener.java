/*
 * On every global layout pass, cancels any pending run of ThumbnailVisibilityManager.viewPool and
 * reposts it 100 ms later, so a burst of layouts leads to one run.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.os.Handler;
import android.view.ViewTreeObserver;

public final class GlobalLayoutRepostListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @Override
    public final void onGlobalLayout() {
        Handler handler = ThumbnailVisibilityManager.handler;
        handler.removeCallbacks(ThumbnailVisibilityManager.viewPool);
        handler.postDelayed(ThumbnailVisibilityManager.viewPool, 100L);
    }
}

/*
 * On every scroll change, cancels the pending ThumbnailVisibilityManager.viewPool run and posts it
 * again after 100 ms.
 */
package com.dratemex.mobile.client.android.player.ui;

import android.os.Handler;
import android.view.ViewTreeObserver;

/**
 * Reschedules the thumbnail check shortly after the view tree scrolls.
 */
public final class ScrollRepostListener implements ViewTreeObserver.OnScrollChangedListener {
    @Override
    public final void onScrollChanged() {
        Handler handler = ThumbnailVisibilityManager.handler;
        // Removing first keeps continuous scrolling from queuing many runs; only one run happens,
        // 100 ms after the last scroll.
        handler.removeCallbacks(ThumbnailVisibilityManager.viewPool);
        handler.postDelayed(ThumbnailVisibilityManager.viewPool, 100L);
    }
}

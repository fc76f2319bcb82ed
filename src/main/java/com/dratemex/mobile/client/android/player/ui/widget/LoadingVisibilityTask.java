package com.dratemex.mobile.client.android.player.ui.widget;

import android.view.View;

import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.player.ui.LoadingControlView;

/**
 * Shows (mode 0) or hides (any other mode) the loading view.
 */
public final class LoadingVisibilityTask extends SafeRunnable {

    public final int mode;
    public final LoadingControlView view;

    /**
     * Any mode other than 0 hides the view, so callers must pass exactly 0 to show.
     */
    public LoadingVisibilityTask(LoadingControlView view, int mode) {
        super(0);
        this.mode = mode;
        this.view = view;
    }

    @Override
    public void safeRun() {
        switch (mode) {
            case 0:
                // Clears the pending flag and records the time the view is shown.
                view.showPending = false;
                view.shownTimeMillis = System.currentTimeMillis();
                view.setVisibility(View.VISIBLE);
                break;
            default:
                view.hideScheduled = false;
                // Only hides the view when loadingShown is false, so a show asked for since the
                // hide keeps the view up.
                if (!view.loadingShown) {
                    view.shownTimeMillis = -1;
                    view.setVisibility(View.GONE);
                }
                break;
        }
    }
}

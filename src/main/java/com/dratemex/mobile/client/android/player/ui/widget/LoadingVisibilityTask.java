package com.dratemex.mobile.client.android.player.ui.widget;

import android.view.View;

import com.dratemex.mobile.client.android.SafeRunnable;
import com.dratemex.mobile.client.android.player.ui.LoadingControlView;

/**
 * Hides (mode 0) or shows (any other mode) the loading view.
 */
public final class LoadingVisibilityTask extends SafeRunnable {

    public final int mode;
    public final LoadingControlView view;

    /**
     * Any mode other than 0 shows the view, so callers must pass exactly 0 to hide.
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
                // Clears the pending flag and resets the shown time to -1, marking the view as not
                // currently shown.
                view.showPending = false;
                view.shownTimeMillis = -1;
                view.setVisibility(View.GONE);
                break;
            default:
                view.hideScheduled = false;
                // Only records the time and shows the view when loadingShown is false, so a view
                // already shown keeps its original shown time.
                if (!view.loadingShown) {
                    view.shownTimeMillis = System.currentTimeMillis();
                    view.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}

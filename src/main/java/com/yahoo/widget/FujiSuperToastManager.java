package com.yahoo.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows one toast at a time, at the bottom of the activity in the foreground, for the toast's
 * duration. Activities tell it when they pause and resume: a toast still showing when its activity
 * pauses comes back on the new activity only when the screen was rotated.
 */
public class FujiSuperToastManager {
    private static FujiSuperToastManager instance;

    /** The activity in the foreground, where a toast shows; null while none is resumed. */
    public Activity activity;
    /** True from when a toast is asked for until it is dismissed. */
    public boolean showing;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private ViewGroup toastView;
    private boolean toastPaused;

    public static synchronized FujiSuperToastManager getInstance() {
        if (instance == null) {
            instance = new FujiSuperToastManager();
        }
        return instance;
    }

    public void onActivityResumed(Activity activity, boolean rotationChanged) {
        this.activity = activity;
        if (toastPaused) {
            toastPaused = false;
            if (rotationChanged) {
                attach(toastView);
            } else {
                dismiss();
            }
        }
    }

    public void onActivityPaused(Activity activity) {
        if (this.activity != activity) {
            return;
        }
        if (toastView != null && toastView.getParent() != null) {
            ((ViewGroup) toastView.getParent()).removeView(toastView);
            toastPaused = true;
        }
        this.activity = null;
    }

    /**
     * Replaces any toast showing with the given one, for the given milliseconds.
     */
    void show(ViewGroup view, int durationMs) {
        handler.removeCallbacks(dismissTask);
        detach();
        toastView = view;
        showing = true;
        attach(view);
        handler.postDelayed(dismissTask, durationMs);
    }

    private void attach(ViewGroup view) {
        if (activity == null || view == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
    }

    private void detach() {
        if (toastView != null && toastView.getParent() != null) {
            ((ViewGroup) toastView.getParent()).removeView(toastView);
        }
    }

    private void dismiss() {
        detach();
        toastView = null;
        toastPaused = false;
        showing = false;
    }
}

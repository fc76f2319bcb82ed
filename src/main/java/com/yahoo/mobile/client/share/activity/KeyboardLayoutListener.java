package com.yahoo.mobile.client.share.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Makes room for the keyboard on the challenge screen: while the keyboard covers more than a
 * quarter of the screen, the logo and the security question's note are hidden.
 */
class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Login2ndChallengeActivity activity;

    KeyboardLayoutListener(Login2ndChallengeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        boolean keyboardShown = root.getHeight() - visible.height() > root.getHeight() / 4;
        int visibility = keyboardShown ? View.GONE : View.VISIBLE;
        if (activity.logoView != null) {
            activity.logoView.setVisibility(visibility);
        }
        if (activity.sqInfoView != null) {
            activity.sqInfoView.setVisibility(visibility);
        }
    }
}

package com.yahoo.mobile.common.views;

import android.view.View;

/**
 * A tap on a follow button turns its state over and tells the button's listener, if it has one.
 */
class FollowClickListener implements View.OnClickListener {
    private final FollowButton button;

    FollowClickListener(FollowButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        button.setFollowState(!button.following);
        if (button.listener != null) {
            button.listener.onFollowStateChanged(button.following);
        }
    }
}

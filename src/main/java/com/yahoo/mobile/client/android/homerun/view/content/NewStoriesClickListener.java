package com.yahoo.mobile.client.android.homerun.view.content;

import android.view.View;

/**
 * A tap on the new stories notification is handed to the listener that its owner set, if any.
 */
class NewStoriesClickListener implements View.OnClickListener {
    private final NewStoriesNotificationView view;

    NewStoriesClickListener(NewStoriesNotificationView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.clickListener != null) {
            view.clickListener.onClick(v);
        }
    }
}

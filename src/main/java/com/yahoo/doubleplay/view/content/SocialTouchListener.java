/*
 * Opens an author's social page in a separate activity when a touch on the icon ends; subclasses
 * give only the page's URL, built from the author header's handles.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

/**
 * An author's social account icon: lifting the finger off it opens the account's page.
 */
abstract class SocialTouchListener implements View.OnTouchListener {
    final AuthorHeaderView view;

    SocialTouchListener(AuthorHeaderView view) {
        this.view = view;
    }

    abstract String pageUrl();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the lift opens the page, so one tap starts one activity while down and move events
        // do nothing.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.context.startActivity(intent);
        }
        // Returning true consumes every event, so the icon gets the rest of the gesture down to
        // its lift.
        return true;
    }
}

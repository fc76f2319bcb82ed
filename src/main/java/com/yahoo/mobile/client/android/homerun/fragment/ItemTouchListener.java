package com.yahoo.mobile.client.android.homerun.fragment;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * Shades an item button of GenericTitleMessageItemsDialogFragment while it is pressed (its
 * background is otherwise transparent); the touch goes on to the click listener.
 */
class ItemTouchListener implements View.OnTouchListener {
    private final GenericTitleMessageItemsDialogFragment fragment;
    private final Button button;

    ItemTouchListener(GenericTitleMessageItemsDialogFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                button.setBackgroundColor(Color.argb(255, 233, 232, 239));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                button.setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                break;
        }
        return false;
    }
}

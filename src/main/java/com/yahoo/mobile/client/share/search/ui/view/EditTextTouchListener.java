package com.yahoo.mobile.client.share.search.ui.view;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the search field shows its cursor; the field then handles the touch itself. */
class EditTextTouchListener implements View.OnTouchListener {
    private final ClearableEditText field;

    EditTextTouchListener(ClearableEditText field) {
        this.field = field;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        field.setCursorVisible(true);
        return false;
    }
}

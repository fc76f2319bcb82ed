/*
 * Forwards each click to the field it was built for, whatever view was clicked.
 */
package com.yahoo.mobile.client.share.search.ui.view;

import android.view.View;

/** The clear icon empties the search field. */
class ClearIconClickListener implements View.OnClickListener {
    private final ClearableEditText field;

    ClearIconClickListener(ClearableEditText field) {
        this.field = field;
    }

    @Override
    public void onClick(View view) {
        // The field does the clearing itself.
        field.clearText();
    }
}

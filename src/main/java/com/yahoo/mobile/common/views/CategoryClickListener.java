package com.yahoo.mobile.common.views;

import android.view.View;

/**
 * Hands a tap on the header's category title to the header's action bar listener, if it has one.
 */
class CategoryClickListener implements View.OnClickListener {

    private final CustomActionBarHeaderView header;

    CategoryClickListener(CustomActionBarHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View view) {
        if (header.actionBarClickListener != null) {
            header.actionBarClickListener.onClick(view);
        }
    }
}

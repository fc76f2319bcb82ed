package com.yahoo.doubleplay.view.content;

import android.view.View;

/**
 * A tap on the author's bio toggles it as the show-more link does.
 */
class BioClickListener implements View.OnClickListener {
    private final AuthorHeaderView view;

    BioClickListener(AuthorHeaderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ShowMoreClickListener.toggle(view);
    }
}

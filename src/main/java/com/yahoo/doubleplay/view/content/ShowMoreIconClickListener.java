package com.yahoo.doubleplay.view.content;

import android.view.View;

/**
 * The author header's show-more icon, which toggles the bio as its link does.
 */
class ShowMoreIconClickListener implements View.OnClickListener {
    private final AuthorHeaderView view;

    ShowMoreIconClickListener(AuthorHeaderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        ShowMoreClickListener.toggle(view);
    }
}

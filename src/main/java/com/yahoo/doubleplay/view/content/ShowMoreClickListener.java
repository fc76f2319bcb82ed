package com.yahoo.doubleplay.view.content;

import android.view.View;

/**
 * The author header's "more"/"less" link: shows the whole bio or cuts it back. A bio that fits
 * has no toggle and stays as it is.
 */
class ShowMoreClickListener implements View.OnClickListener {
    private final AuthorHeaderView view;

    ShowMoreClickListener(AuthorHeaderView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        toggle(view);
    }

    static void toggle(AuthorHeaderView view) {
        if (view.expandState == ExpandState.None) {
            return;
        }
        view.expandState = view.expandState == ExpandState.ShowMore ? ExpandState.ShowLess : ExpandState.ShowMore;
        view.updateExpandToggle(view.expandState);
    }
}

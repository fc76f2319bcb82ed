package com.yahoo.doubleplay.view.content;

/**
 * Once the bio is laid out: a bio longer than the five lines that the header shows gets cut to them,
 * with the toggle that shows it whole; a shorter one stays as it is, with no toggle.
 */
class BioLayoutRunnable implements Runnable {
    private final AuthorHeaderView view;

    BioLayoutRunnable(AuthorHeaderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.bioView.getLineCount() > 5) {
            view.expandState = ExpandState.ShowLess;
            view.updateExpandToggle(ExpandState.ShowLess);
        }
    }
}

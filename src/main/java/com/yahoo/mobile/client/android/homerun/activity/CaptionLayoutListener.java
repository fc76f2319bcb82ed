package com.yahoo.mobile.client.android.homerun.activity;

import android.view.ViewTreeObserver;

/**
 * Once a new page's caption is laid out: counts its shown lines and the lines of the whole
 * caption (the unlimited dummy copy), settles the page and brings "Read more" up to date.
 */
class CaptionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final SlideshowActivity activity;

    CaptionLayoutListener(SlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.captionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.captionLineCount = activity.captionView.getLineCount();
        activity.readMoreLineCount = activity.dummyCaptionView.getLineCount();
        activity.pageSettled = true;
        activity.updateReadMore(activity.readMoreLineCount > 2, false);
    }
}

package com.yahoo.mobile.client.android.homerun.activity;

import android.view.View;
import android.view.ViewGroup;

/**
 * A tap on the caption of a settled page whose caption is longer than two lines expands it, up to
 * the caption's maximum height (it scrolls beyond that), or collapses it again to two lines.
 */
class ReadMoreClickListener implements View.OnClickListener {
    private final SlideshowActivity activity;

    ReadMoreClickListener(SlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.pageSettled || activity.readMoreLineCount <= 2) {
            return;
        }
        activity.captionCollapsed = !activity.captionCollapsed;
        ViewGroup.LayoutParams params = activity.captionScroll.getLayoutParams();
        if (activity.captionCollapsed) {
            activity.captionView.setMaxLines(2);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            activity.captionView.setMaxLines(Integer.MAX_VALUE);
            params.height = Math.min(activity.dummyCaptionView.getHeight(), activity.captionMaxHeight);
        }
        activity.captionScroll.setLayoutParams(params);
        activity.updateReadMore(true, true);
    }
}

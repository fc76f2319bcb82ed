package com.yahoo.mobile.client.android.homerun.activity;

import com.yahoo.mobile.common.views.TextViewWithEllipsis;

/** When the collapsed caption comes to be cut, the slideshow offers "Read more". */
class CaptionExpandListener implements TextViewWithEllipsis.EllipsizeListener {
    private final SlideshowActivity activity;

    CaptionExpandListener(SlideshowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void ellipsizeStateChanged(boolean ellipsized) {
        activity.updateReadMore(ellipsized, false);
    }
}

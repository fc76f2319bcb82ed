package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

/** The click listener that hands the event to {@link DefaultAdTitleView#onSponsoredTextClick}. */
final class TitleTextClickLambda {
    private TitleTextClickLambda() {}

    static View.OnClickListener create(DefaultAdTitleView view) {
        return view::onSponsoredTextClick;
    }
}

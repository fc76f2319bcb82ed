package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

/** The click listener that hands the event to {@link DefaultAdTitleView#onCallToActionClick}. */
final class TitleButtonClickLambda {
    private TitleButtonClickLambda() {}

    static View.OnClickListener create(DefaultAdTitleView view) {
        return view::onCallToActionClick;
    }
}

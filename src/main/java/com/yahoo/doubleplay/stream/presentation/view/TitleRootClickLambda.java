package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

/** The click listener that hands the event to {@link DefaultAdTitleView#onClick}. */
final class TitleRootClickLambda {
    private TitleRootClickLambda() {}

    static View.OnClickListener create(DefaultAdTitleView view) {
        return view::onClick;
    }
}

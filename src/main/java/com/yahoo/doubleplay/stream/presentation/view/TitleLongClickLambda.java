package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

/** The long-click listener that hands the event to {@link DefaultAdTitleView#onLongClick}. */
final class TitleLongClickLambda {
    private TitleLongClickLambda() {}

    static View.OnLongClickListener create(DefaultAdTitleView view) {
        return view::onLongClick;
    }
}

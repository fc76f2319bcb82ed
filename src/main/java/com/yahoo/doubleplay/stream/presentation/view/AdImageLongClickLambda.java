package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

/** The long-click listener that hands the event to {@link DefaultAdImageView#onAdLongClicked}. */
final class AdImageLongClickLambda {
    private AdImageLongClickLambda() {}

    static View.OnLongClickListener create(DefaultAdImageView view) {
        return view::onAdLongClicked;
    }
}

package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

/** The click listener that hands the event to {@link DefaultAdImageView#onAdClicked}. */
final class AdImageClickLambda {
    private AdImageClickLambda() {}

    static View.OnClickListener create(DefaultAdImageView view) {
        return view::onAdClicked;
    }
}

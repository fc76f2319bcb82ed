package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

/** The click listener that hands the event to {@link NeedToKnowView#onLikeClicked}. */
final class LikeClickLambda {
    private LikeClickLambda() {}

    static View.OnClickListener create(NeedToKnowView view) {
        return view::onLikeClicked;
    }
}

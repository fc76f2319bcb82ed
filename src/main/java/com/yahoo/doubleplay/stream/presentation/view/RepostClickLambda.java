package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

/** The click listener that hands the event to {@link NeedToKnowView#onRepostClicked}. */
final class RepostClickLambda {
    private RepostClickLambda() {}

    static View.OnClickListener create(NeedToKnowView view) {
        return view::onRepostClicked;
    }
}

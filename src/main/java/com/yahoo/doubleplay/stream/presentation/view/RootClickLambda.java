package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

/** The click listener that hands the event to {@link NeedToKnowView#onRootClicked}. */
final class RootClickLambda {
    private RootClickLambda() {}

    static View.OnClickListener create(NeedToKnowView view) {
        return view::onRootClicked;
    }
}

package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

/** The click listener that hands the event to {@link NeedToKnowView#onVibeClicked}. */
final class VibeClickLambda {
    private VibeClickLambda() {}

    static View.OnClickListener create(NeedToKnowView view) {
        return view::onVibeClicked;
    }
}

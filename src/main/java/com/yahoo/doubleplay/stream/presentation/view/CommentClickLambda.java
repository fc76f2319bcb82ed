package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

/** The click listener that hands the event to {@link NeedToKnowView#onCommentClicked}. */
final class CommentClickLambda {
    private CommentClickLambda() {}

    static View.OnClickListener create(NeedToKnowView view) {
        return view::onCommentClicked;
    }
}

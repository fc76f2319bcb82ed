package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

/** The click listener that hands the event to {@link NeedToKnowView#onMediaClicked}, with the video's address. */
final class MediaClickLambda {
    private MediaClickLambda() {}

    static View.OnClickListener create(NeedToKnowView view, String videoUrl) {
        return v -> view.onMediaClicked(videoUrl, v);
    }
}

package com.yahoo.doubleplay.stream.presentation.view;

import android.view.View;

import com.yahoo.doubleplay.stream.presentation.model.PhotoSet;

/** The click listener that hands a photo's tap to {@link DefaultPhotoSetItemView#onItemClicked}. */
final class PhotoClickLambda {
    private PhotoClickLambda() {}

    static View.OnClickListener create(DefaultPhotoSetItemView view, PhotoSet photoSet, int position) {
        return v -> view.onItemClicked(photoSet, position, v);
    }
}

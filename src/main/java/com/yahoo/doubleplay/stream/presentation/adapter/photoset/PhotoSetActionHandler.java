package com.yahoo.doubleplay.stream.presentation.adapter.photoset;

import com.yahoo.doubleplay.stream.presentation.model.PhotoSet;

/** What a tap on a photo of a set does: open the set at that photo. */
public interface PhotoSetActionHandler {
    PhotoSetActionHandler NONE = (photoSet, position) -> { };

    void onPhotoClick(PhotoSet photoSet, int position);
}

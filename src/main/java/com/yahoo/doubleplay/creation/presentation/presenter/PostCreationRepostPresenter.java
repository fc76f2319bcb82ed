package com.yahoo.doubleplay.creation.presentation.presenter;

import com.yahoo.doubleplay.creation.presentation.view.RepostPreviewView;

/** Drives which sections of a repost's preview show; it holds the view that shows them. */
public class PostCreationRepostPresenter {
    private final RepostPreviewView view;

    public PostCreationRepostPresenter(RepostPreviewView view) {
        this.view = view;
    }
}

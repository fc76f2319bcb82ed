package com.yahoo.doubleplay.creation.presentation.view;

import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems;
import com.yahoo.doubleplay.stream.presentation.model.TrendingPostModel;

/** A repost's preview in post creation: its author, commentary, link and media sections. */
public interface RepostPreviewView {
    void showRepost(TrendingPostModel model);

    void hideRepost();

    void showCommentary(StreamItems.Commentary commentary);

    void hideCommentary();

    void showLinkPreview(String imageUrl, String title, String summary, String source);

    void hideLinkPreview();

    void showMedia(String url, int icon);

    void hideMedia();
}

package com.yahoo.doubleplay.stream.presentation.model;

import com.yahoo.doubleplay.vibe.presentation.model.VibeId;

import java.util.List;

/** A post as a need to know card shows it: its addresses, counts, like and vibes. */
public interface Post {
    String getPostUrl();

    String getShareUrl();

    int getLikeCount();

    int getCommentCount();

    boolean isLiked();

    List<VibeId> getVibeIds();
}

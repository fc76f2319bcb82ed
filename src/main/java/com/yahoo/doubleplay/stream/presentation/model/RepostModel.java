package com.yahoo.doubleplay.stream.presentation.model;

import android.text.TextUtils;

/** A repost: the reposting post itself and the post that it reposts. */
public class RepostModel {
    public final TrendingPostModel original;
    public final TrendingPostModel post;

    public RepostModel(TrendingPostModel original, TrendingPostModel post) {
        this.original = original;
        this.post = post;
    }

    /** Whether the reposted post names its author. */
    public boolean hasAuthorId() {
        return !TextUtils.isEmpty(post.getAuthorId());
    }
}

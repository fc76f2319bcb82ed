package com.yahoo.doubleplay.stream.presentation.model;

import android.text.TextUtils;

import java.util.List;

/** A post that a trending or repost card shows: its id, content, authors and its author's id. */
public class TrendingPostModel {
    public final String id;
    public final Content content;
    private final List<Author> authors;
    private final String authorId;

    public TrendingPostModel(String id, Content content, List<Author> authors, String authorId) {
        this.id = id;
        this.content = content;
        this.authors = authors;
        this.authorId = authorId;
    }

    public String getTitle() {
        return content.title;
    }

    public List<Author> getAuthors() {
        return authors;
    }

    /** A post whose content names a publisher is the publisher's. */
    public boolean isPublisherPost() {
        return !TextUtils.isEmpty(content.publisherName);
    }

    public String getAuthorId() {
        return authorId;
    }

    /** What a post shows: its title, image and publisher. */
    public static class Content {
        public final String title;
        public final String imageUrl;
        public final String publisherName;

        public Content(String title, String imageUrl, String publisherName) {
            this.title = title;
            this.imageUrl = imageUrl;
            this.publisherName = publisherName;
        }
    }
}

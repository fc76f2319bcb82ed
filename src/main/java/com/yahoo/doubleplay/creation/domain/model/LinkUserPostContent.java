/*
 * Abstract base for link-type post content. It holds the url, title, summary, images and provider
 * that subclasses pass in, and Gson writes these private fields alongside the type from
 * UserPostContent.
 */
package com.yahoo.doubleplay.creation.domain.model;

import com.yahoo.doubleplay.annotations.ApiSerializable;

import java.util.List;

@ApiSerializable
public abstract class LinkUserPostContent extends UserPostContent {
    private String url;
    private String title;
    private String summary;
    private List<UserPostImage> images;
    private UserPostProvider provider;

    public LinkUserPostContent(String type, String url, String title, String summary, List<UserPostImage> images, UserPostProvider provider) {
        super(type);
        this.url = url;
        this.title = title;
        this.summary = summary;
        // The images list is kept by reference, so later changes to the caller's list show up when
        // the post is serialized.
        this.images = images;
        this.provider = provider;
    }
}

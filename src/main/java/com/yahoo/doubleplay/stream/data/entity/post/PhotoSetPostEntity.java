/*
 * A photo set post that keeps its own fields instead of using the link base, and reports PHOTO_SET
 * as its type. Unlike the link getters, getTitle, getUuid and getProviderName hand back stored
 * values, which may be null. Only getUrl and getImages substitute "" and an empty list.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.common.ImageEntity;
import com.yahoo.doubleplay.stream.data.entity.common.ProviderEntity;

import java.util.Collections;
import java.util.List;

@ApiSerializable
public class PhotoSetPostEntity extends PostEntity {

    private String uuid;
    private String title;
    private String url;
    private AuthorEntity contentAuthor;
    private ProviderEntity provider;
    private long publishedAt;
    private String summary;
    private List<ImageEntity> images;

    @Override
    public final PostEntityType getEntityType() {
        return PostEntityType.PHOTO_SET;
    }

    public final String getTitle() {
        return title;
    }

    public final List<ImageEntity> getImages() {
        return images != null ? images : Collections.emptyList();
    }

    @Override
    public final AuthorEntity getContentAuthor() {
        return contentAuthor;
    }

    @Override
    public final ProviderEntity getProvider() {
        return provider;
    }

    public final String getProviderName() {
        // Null when there is no provider, where BaseLinkPostEntity returns "".
        return provider != null ? provider.getName() : null;
    }

    @Override
    public final long getPublishedAt() {
        return publishedAt;
    }

    @Override
    public final long getModifiedAt() {
        // No modification time is kept for this type, so this is always 0.
        return 0;
    }

    @Override
    public final String getUrl() {
        return url != null ? url : "";
    }

    @Override
    public final boolean hasCommentsAllowed() {
        // Comments are never allowed for photo set posts.
        return false;
    }

    @Override
    public final String getUuid() {
        return uuid;
    }
}

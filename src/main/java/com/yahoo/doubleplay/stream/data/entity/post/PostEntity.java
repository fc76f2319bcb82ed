/*
 * Abstract base for every post kind. It declares the uuid, time, type, provider, URL, comment and
 * author getters that each subclass supplies, and holds API fields shared by all posts. Its own
 * getters are final; most turn a null string into "" and a null poll list into an immutable empty
 * list. The content type, hero module and commerce affiliate stat are returned as stored.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import androidx.annotation.Nullable;

import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.common.ProviderEntity;

import java.util.Collections;
import java.util.List;

@ApiSerializable
public abstract class PostEntity {

    private String contentType;
    private HeroModuleEntity heroModule;
    /**
     * Boxed, so a missing value stays null rather than defaulting to false.
     */
    private Boolean isCreatorContent;
    private String displayTime;
    private boolean isOpinion;
    private String liveBlogStatus;
    private List<PollEntity> polls;
    private String presentation;
    private String subheadline;
    private String lastModifiedTime;
    private String type;
    private CommerceAffiliateStatEntity commerceAffiliateStat;

    public abstract String getUuid();

    public abstract long getModifiedAt();

    public abstract PostEntityType getEntityType();

    public abstract ProviderEntity getProvider();

    public abstract long getPublishedAt();

    public abstract String getUrl();

    public abstract boolean hasCommentsAllowed();

    public abstract AuthorEntity getContentAuthor();

    @Nullable
    public final String getContentType() {
        return contentType;
    }

    public final String getDisplayTime() {
        return (displayTime != null) ? displayTime : "";
    }

    @Nullable
    public final HeroModuleEntity getHeroModule() {
        return heroModule;
    }

    public final Boolean isCreatorContent() {
        // Both null and false give false, so this Boolean never returns null.
        return Boolean.TRUE.equals(isCreatorContent);
    }

    public final boolean isOffnet() {
        // True only for an exact, case-sensitive "OFFNET" content type. A null content type gives
        // false.
        return "OFFNET".equals(contentType);
    }

    public final boolean isOpinion() {
        // isOpinion is primitive, so this autoboxes it and simply returns the stored flag.
        return Boolean.TRUE.equals(isOpinion);
    }

    public final String getLastModifiedTime() {
        return lastModifiedTime != null ? lastModifiedTime : "";
    }

    public final  String getLiveBlogStatus() {
        return liveBlogStatus != null ? liveBlogStatus : "";
    }

    public final List<PollEntity> getPolls() {
        return polls != null ? polls : Collections.emptyList();
    }

    public final String getPresentation() {
        return presentation == null ? "" : presentation;
    }

    public final String getSubheadline() {
        return subheadline != null ? subheadline : "";
    }

    public final CommerceAffiliateStatEntity getCommerceAffiliateStat() {
        return commerceAffiliateStat;
    }
}

/*
 * API data model for a vibe, mapped by Gson with SerializedName where JSON keys differ from field
 * names. The string getters return "" in place of null, while the image getters can return null.
 * Posting is allowed unless an "acls" object says otherwise. hashCode uses only id and name and
 * caches its result.
 */
package com.yahoo.doubleplay.vibe.data.entity;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.common.ImageEntity;
import com.yahoo.doubleplay.stream.data.entity.common.VibeContributorEntity;
import com.yahoo.doubleplay.stream.data.entity.post.AuthorEntity;

import java.util.Collections;
import java.util.List;

@ApiSerializable
public class VibeEntity {

    @SerializedName("isHidden")
    private final boolean isHidden;
    @SerializedName("userSubscriberCount")
    private final int membersCount;
    /**
     * Not final and never set by any constructor, so only deserialized "acls" JSON fills it; null
     * means posting is allowed.
     */
    @SerializedName("acls")
    private ClosedVibeAttributeEntity closedVibeAttribute;
    private final String id;
    private final String name;
    private final String description;
    private final String createdByGuid;
    private final String url;
    private final String alias;
    @SerializedName("createdAt")
    private final long creationTimestamp;
    private final ImageEntity image;
    private final List<VibeContributorEntity> topContributors;
    // Whether the current user is a top contributor.
    private final boolean isUserTopContributor;
    private final AuthorEntity author;

    /**
     * transient keeps Gson from serializing this cache. 0 marks "not computed yet", so a real hash
     * of 0 is recomputed on each call.
     */
    private transient int cachedHashCode = 0;

    /**
     * Leaves createdByGuid, url, alias, image and author null, uses an empty contributor list and
     * marks the vibe as not hidden.
     */
    public VibeEntity(
            String id, String name,
            String description, int membersCount, long creationTimestamp) {
        this(id, name, description, null,
                null, null, null, membersCount, creationTimestamp, Collections.<VibeContributorEntity>emptyList(), null, false);
    }

    /**
     * Stamps the creation time with the current clock instead of taking it as an argument.
     */
    public VibeEntity(String id, String name, String description, String createdByGuid,
                      String url, String alias, int membersCount, boolean isHidden) {
        this(id, name, description, createdByGuid,
                url, alias, null, membersCount,
                System.currentTimeMillis(), Collections.<VibeContributorEntity>emptyList(), null, isHidden);
    }

    /**
     * Fixes isUserTopContributor to false.
     */
    public VibeEntity(String id, String name, String description,
                      String createdByGuid, String url, String alias, ImageEntity image, int membersCount,
                      long creationTimestamp, List<VibeContributorEntity> topContributors, AuthorEntity author, boolean hidden) {
        this(id, name, description, createdByGuid, url, alias, image, membersCount, creationTimestamp, topContributors, author, false, hidden);
    }

    public VibeEntity(String id, String name, String description,
                      String createdByGuid, String url, String alias, ImageEntity image, int membersCount,
                      long creationTimestamp, List<VibeContributorEntity> topContributors, AuthorEntity author, boolean isUserTopContributor, boolean hidden) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.createdByGuid = createdByGuid;
        this.url = url;
        this.alias = alias;
        this.image = image;
        this.membersCount = membersCount;
        this.creationTimestamp = creationTimestamp;
        this.topContributors = topContributors;
        this.author = author;
        this.isUserTopContributor = isUserTopContributor;
        this.isHidden = hidden;
    }

    /**
     * Example: with no acls, or with acls whose canPost is true, this returns true; only acls with
     * canPost false block posting.
     */
    public final boolean canPost() {
        return (closedVibeAttribute == null) || (closedVibeAttribute.getCanPost());
    }

    public final String getAlias() {
        return alias == null ? "" : alias;
    }

    /**
     * Returns the author's name, or "" when there is no author or no name.
     */
    public final String getAuthorId() {
        return (author != null) && (author.getName() != null) ? author.getName() : "";
    }

    public final String getCreatedByGuid() {
        return createdByGuid == null ? "" : createdByGuid;
    }

    public final String getDescription() {
        return description == null ? "" : description;
    }

    public final String getId() {
        return id == null ? "" : id;
    }

    /**
     * Prefers the 640 fit-width rendition and otherwise uses the display URL; a null image gives
     * null.
     */
    public final String getFitWidthImageUrl() {
        // Looks up the 640 fit-width rendition twice, once to test it and once to return it.
        if (image != null && image.getResolutionUrl(ImageEntity.ResolutionTag.FIT_WIDTH_640) != null) {
            return image.getResolutionUrl(ImageEntity.ResolutionTag.FIT_WIDTH_640);
        }
        return image == null ? null : image.getDisplayUrl();
    }

    public final ImageEntity getImage() {
        return image;
    }

    public final int getMembersCount() {
        return membersCount;
    }

    public final String getName() {
        return name == null ? "" : name;
    }

    public final String getUrl() {
        return url == null ? "" : url;
    }

    public final boolean isHidden() {
        return isHidden;
    }

    @Override
    public final int hashCode() {
        // Only id and name go into the hash. Both are final, so the cached value stays valid. With
        // both null the result is 17 * 31 * 31 = 16337.
        int result = cachedHashCode;
        if (result == 0) {
            result = 17;
            result = 31 * result + (id == null ? 0 : id.hashCode());
            result = 31 * result + (name == null ? 0 : name.hashCode());
            cachedHashCode = result;
        }
        return result;
    }
}

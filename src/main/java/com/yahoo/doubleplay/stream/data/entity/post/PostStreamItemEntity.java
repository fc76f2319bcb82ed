/*
 * A stream item that wraps one post together with stream-level data such as topics, likes,
 * commentary, read state and view type. Provider, publish and modify times and comment permission
 * are delegated to the wrapped PostEntity. Most string and list getters replace null with "" or an
 * immutable empty list. Items are built empty, for filling from serialized fields, or from a
 * PostStreamItemBuilder that sets only the uuid and the post. Setters then attach display details
 * such as read state, serial number, activity time, user name and avatar.
 */
package com.yahoo.doubleplay.stream.data.entity.post;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntity;
import com.yahoo.doubleplay.stream.data.entity.StreamItemEntityType;
import com.yahoo.doubleplay.stream.data.entity.common.ProviderEntity;
import com.yahoo.doubleplay.vibe.data.entity.VibeEntity;

import java.util.Collections;
import java.util.List;

@ApiSerializable
public class PostStreamItemEntity extends StreamItemEntity {

    private List<AuthorEntity> commenters;
    private List<AuthorEntity> likers;

    private boolean isRead;
    private boolean isLiveVideo;

    /**
     * The API's topics key fills vibes, and relatedTopics fills relatedVibes.
     */
    @SerializedName("topics")
    private List<VibeEntity> vibes;

    @SerializedName("relatedTopics")
    private List<VibeEntity> relatedVibes;
    private LikesEntity likes;

    @SerializedName("contentCommentary")
    private String commentary;

    private int recentViews;

    /**
     * Mapped from the content key. getPublishedAt, getModifiedAt and hasCommentsAllowed call into
     * it directly, so they need a post to be set.
     */
    @SerializedName("content")
    private PostEntity post;

    @SerializedName("summary_smart_brevity")
    private List<String> itemSummarySmartBrevity;

    private String userName;
    private String userAvatar;

    protected long activityTime;
    private volatile boolean isNeedToKnowPost;

    private ViewType mViewType;

    public PostStreamItemEntity() {
    }

    public final ProviderEntity getProvider() {
        // Unlike the time getters, this tolerates a missing post and returns null.
        return post != null ? post.getProvider() : null;
    }

    public final int getLikeCount() {
        // Replaces a null likes with an empty LikesEntity, so a missing like block reads as 0.
        // Calling this getter therefore changes the item.
        if (likes == null) {
            likes = new LikesEntity();
        }
        return likes.getCount();
    }

    public final boolean hasLikedByUser() {
        // Creates nothing, so a null likes gives false.
        return likes != null && likes.isLikedByUser();
    }

    public final List<VibeEntity> getVibes() {
        return vibes != null ? vibes : Collections.emptyList();
    }


    /**
     * Only the uuid and post come from the builder. The other assignments restore the defaults the
     * fields already hold, and serialNumber keeps INVALID_SERIAL_NUM.
     */
    public PostStreamItemEntity(@NonNull PostStreamItemBuilder builder) {
        setUuid(builder.id);
        vibes = null;
        relatedVibes = null;
        likes = null;
        comments = null;
        postUrl = null;
        contentAuthor = null;
        publishedAt = 0;
        modifiedAt = 0;
        hasScribbleEmbed = false;
        commentsAllowed = false;
        commentary = null;
        recentViews = 0;
        this.post = builder.post;
        itemSummarySmartBrevity = null;
    }

    public final void setSerialNumber(int serialNumber) {
        this.serialNumber = serialNumber;
    }

    public final long getActivityTime() {
        return activityTime;
    }

    public final void setActivityTime(long activityTime) {
        this.activityTime = activityTime;
    }

    public final boolean isRead() {
        return isRead;
    }

    public final void setRead(boolean read) {
        isRead = read;
    }

    @Override
    public final StreamItemEntityType getType() {
        return StreamItemEntityType.POST;
    }

    public final String getContentAuthorId() {
        // Reads the item's own contentAuthor, not the author of the wrapped post.
        return contentAuthor != null ? contentAuthor.getId() : "";
    }

    public final String getPostUrl() {
        return postUrl != null ? postUrl : "";
    }

    public final long getPublishedAt() {
        // Requires a non-null post; without one, this call throws a NullPointerException.
        return post.getPublishedAt();
    }

    public final long getModifiedAt() {
        return post.getModifiedAt();
    }

    public final boolean hasScribbleEmbed() {
        return hasScribbleEmbed;
    }

    public final boolean hasCommentsAllowed() {
        return post.hasCommentsAllowed();
    }

    public final String getCommentary() {
        return commentary != null ? commentary : "";
    }

    public final int getRecentViews() {
        return recentViews;
    }

    public final PostEntity getPost() {
        return post;
    }

    public final List<String> getItemSummarySmartBrevity() {
        return itemSummarySmartBrevity != null ? itemSummarySmartBrevity : Collections.emptyList();
    }

    public final void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final List<VibeEntity> getRelatedVibes() {
        return relatedVibes != null ? relatedVibes : Collections.emptyList();
    }

    public final String getLeadAttribution() {
        return (leadAttribution != null) ? leadAttribution : "";
    }

    public final String getUserAvatar() {
        return userAvatar != null ? userAvatar : "";
    }

    public final String getUserName() {
        return userName != null ? userName : "";
    }

    public final void setViewType(ViewType viewType) {
        mViewType = viewType;
    }

    /**
     * Stores the list as given. Passing null makes getVibes return an empty list again.
     */
    public final void setVibes(List<VibeEntity> vibes) {
        this.vibes = vibes;
    }

    /**
     * No view type is set by either constructor, so this returns null until setViewType is called.
     */
    public final ViewType getViewType() {
        return mViewType;
    }

    public final boolean isLiveVideo() {
        return isLiveVideo;
    }

    /**
     * Both fields are public and optional. The constructor reads them once, so later changes to
     * the builder do not reach the item.
     */
    public static final class PostStreamItemBuilder {
        public String id;
        public PostEntity post;
    }

    @ApiSerializable
    public enum ViewType {
        SMALL_CARD, NORMAL_CARD
    }

    /**
     * Marks a serial number that has not been assigned yet through setSerialNumber.
     */
    private static final int INVALID_SERIAL_NUM = -1;

    private int serialNumber = INVALID_SERIAL_NUM;

    private String postUrl;
    private AuthorEntity contentAuthor;
    private CommentsEntity comments;
    private long publishedAt;
    private long modifiedAt;
    private boolean hasScribbleEmbed;
    private boolean commentsAllowed;
    private String leadAttribution;
    private boolean is360;
}

/*
 * Parcelable comment-stream message whose fields come from JSON through Gson SerializedName keys,
 * or are built locally from a Post and CanvassUser as an unposted message. Reply identity depends
 * on replyTo: when it is set, the id getters and isReply swap the roles of the stored ids. The
 * Parcel constructor and writeToParcel share one field order. Equality and hash code use only
 * meta, messageId and replyId.
 */
package com.yahoo.canvass.stream.data.entity.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.yahoo.canvass.stream.data.entity.post.Post;
import com.yahoo.canvass.stream.data.entity.post.PostDetails;
import com.yahoo.canvass.stream.data.entity.user.CanvassUser;

import java.util.List;
import java.util.Objects;

public class Message implements Parcelable {

    @SerializedName("contextId")
    public String contextId;

    @SerializedName("namespace")
    public String namespace;

    @SerializedName("meta")
    public Meta meta;

    @SerializedName("details")
    public Details details;

    @SerializedName("reactionStats")
    public ReactionStats reactionStats;

    /**
     * Not written to the Parcel, like userLabels and rootMessage, so all three are null after
     * unparceling.
     */
    @SerializedName("replies")
    public List<Message> replies;

    /**
     * preset for new added message
     */
    public PostDetails postDetails;

    @SerializedName("tags")
    public List<String> tags;

    @SerializedName("messageId")
    public String messageId;

    @SerializedName("isAbuse")
    public boolean isAbuse;

    @SerializedName("replyId")
    public String replyId;

    @SerializedName("vote")
    public String vote;

    @SerializedName("userLabels")
    public List<String> userLabels;

    @SerializedName("abuseReason")
    public String abuseReason;

    /**
     * isDeleting and isInErrorState have no SerializedName key; each is parceled as a single byte.
     */
    public boolean isDeleting;

    public boolean isInErrorState;

    @SerializedName("index")
    public String index;

    /**
     * When set, holds the id of the replied-to message and messageId holds the reply id
     */
    @SerializedName("replyTo")
    public String replyTo;

    /**
     * Neither parceled nor compared in equals.
     */
    public Message rootMessage;

    public Message() {
    }

    /**
     * Builds an unposted message from the given post and user
     *
     * @param post Input post
     * @param user Input user
     */
    public Message(Post post, CanvassUser user) {
        // Only text, author, creation time and types are filled; messageId and replyId stay null,
        // so two messages built this way are equal exactly when their Meta objects are.
        Details details = new Details();
        details.setContent(post.getUserText());

        Author author = new Author();
        author.setId(user.getAuthorId());
        author.setNickname(user.getAuthorName());
        author.setProfileImage(user.getAuthorImage());

        Meta meta = new Meta();
        // This millisecond timestamp is part of Meta equality and therefore of equality between
        // unposted messages.
        meta.setCreatedAt(System.currentTimeMillis());
        meta.setAuthor(author);
        // messageType marks the message as not yet posted; the post's real kind goes into
        // originalMessageType below.
        meta.setMessageType(Meta.UNPOSTED);

        // Only the first detail is examined. Example: a post with no details becomes TEXT; a first
        // detail of type "IMAGE" sets IMAGE and keeps that detail; any other type, or an empty
        // one, leaves originalMessageType null and postDetails unset.
        if (post.getPostDetailsList().isEmpty()) {
            meta.setOriginalMessageType(Meta.TEXT);
        } else {
            PostDetails postDetailsFirst = post.getPostDetailsList().get(0);
            if (!TextUtils.isEmpty(postDetailsFirst.getType())) {
                switch (postDetailsFirst.getType()) {
                    case "LINK":
                        meta.setOriginalMessageType(Meta.LINK);
                        setPostDetails(postDetailsFirst);
                        break;

                    case "IMAGE":
                        meta.setOriginalMessageType(Meta.IMAGE);
                        setPostDetails(postDetailsFirst);
                        break;

                    default:
                        break;
                }
            }
        }

        setDetails(details);
        setMeta(meta);
    }


    public Message(Parcel in) {
        contextId = in.readString();
        namespace = in.readString();
        // Each nested Parcelable is read with its own class loader so its CREATOR can be found.
        meta = in.readParcelable(Meta.class.getClassLoader());
        details = in.readParcelable(Details.class.getClassLoader());
        reactionStats = in.readParcelable(ReactionStats.class.getClassLoader());
        postDetails = in.readParcelable(PostDetails.class.getClassLoader());
        tags = in.createStringArrayList();
        messageId = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false.
        isAbuse = in.readByte() != 0;
        replyId = in.readString();
        vote = in.readString();
        abuseReason = in.readString();
        isDeleting = in.readByte() != 0;
        isInErrorState = in.readByte() != 0;
        index = in.readString();
        replyTo = in.readString();
    }

    /**
     * Lets Parcel and Bundle rebuild Message instances through the Parcel constructor.
     */
    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    public String getAbuseReason() {
        return abuseReason;
    }

    public String getContextId() {
        return contextId;
    }

    public Details getDetails() {
        return details;
    }

    public String getIndex() {
        return index;
    }

    /**
     * Example: replyTo "a" with messageId "b" gives message id "a" and reply id "b"; with replyTo
     * empty, messageId and replyId are returned as stored.
     */
    public String getMessageId() {
        if (!TextUtils.isEmpty(replyTo)) {
            return replyTo;
        }
        return messageId;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getNamespace() {
        return namespace;
    }

    public PostDetails getPostDetails() {
        return postDetails;
    }

    public ReactionStats getReactionStats() {
        return reactionStats;
    }

    public List<Message> getReplies() {
        return replies;
    }

    public String getReplyId() {
        if (!TextUtils.isEmpty(replyTo)) {
            return messageId;
        }
        return replyId;
    }

    public Message getRootMessage() {
        return rootMessage;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getUserLabels() {
        return userLabels;
    }

    public String getVote() {
        return vote;
    }

    public boolean isAbuse() {
        return isAbuse;
    }

    public boolean isDeleting() {
        return isDeleting;
    }

    public boolean isInErrorState() {
        return isInErrorState;
    }

    /**
     * A message is a reply when the field acting as its reply id is non-empty: messageId if
     * replyTo is set, replyId otherwise.
     */
    public boolean isReply() {
        if (!TextUtils.isEmpty(replyTo)) {
            return !TextUtils.isEmpty(messageId);
        }
        return !TextUtils.isEmpty(replyId);
    }

    public void setAbuseReason(String abuseReason) {
        this.abuseReason = abuseReason;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public void setInErrorState(boolean inErrorState) {
        isInErrorState = inErrorState;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setIsDeleting(boolean isDeleting) {
        this.isDeleting = isDeleting;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setReactionStats(ReactionStats reactionStats) {
        this.reactionStats = reactionStats;
    }

    public void setReplies(List<Message> replies) {
        this.replies = replies;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setRootMessage(Message rootMessage) {
        this.rootMessage = rootMessage;
    }

    public void setUserLabels(List<String> userLabels) {
        this.userLabels = userLabels;
    }

    public void setVote(String vote) {
        this.vote = vote;
    }

    /**
     * Private, so besides unparceling only the Post constructor sets postDetails.
     */
    private void setPostDetails(PostDetails postDetails) {
        this.postDetails = postDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contextId);
        dest.writeString(namespace);
        dest.writeParcelable(meta, flags);
        dest.writeParcelable(details, flags);
        dest.writeParcelable(reactionStats, flags);
        dest.writeParcelable(postDetails, flags);
        // A null tags list is written as null, and createStringArrayList returns null for it.
        dest.writeStringList(tags);
        dest.writeString(messageId);
        dest.writeByte((byte) (isAbuse ? 1 : 0));
        dest.writeString(replyId);
        dest.writeString(vote);
        dest.writeString(abuseReason);
        dest.writeByte((byte) (isDeleting ? 1 : 0));
        dest.writeByte((byte) (isInErrorState ? 1 : 0));
        dest.writeString(index);
        dest.writeString(replyTo);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Message)) return false;
        Message message = (Message) obj;
        return Objects.equals(meta, message.meta) &&
                Objects.equals(messageId, message.messageId) &&
                Objects.equals(replyId, message.replyId);
    }

    /**
     * Built from the same three fields as equals, so equal messages hash alike.
     */
    @Override
    public int hashCode() {
        int result;
        result = (meta != null ? meta.hashCode() : 0);
        result = 31 * result + (messageId != null ? messageId.hashCode() : 0);
        result = 31 * result + (replyId != null ? replyId.hashCode() : 0);
        return result;
    }


}

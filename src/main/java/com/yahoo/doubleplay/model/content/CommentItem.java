/*
 * Represents a single comment with its author, text, counters and the current user's rating. It is
 * read from JSON through LoganSquare and passed between Android components as a Parcelable.
 * Besides the JSON fields it keeps two local ones: vote, derived from ratingValue by parseVote,
 * and voteApplied, which records that the vote is already reflected. Both the JSON path
 * (onParseComplete) and the Parcel constructor recompute vote and set voteApplied when a rating is
 * recognised, and writeToParcel and the Parcel constructor must handle fields in exactly the same
 * order.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;
import com.yahoo.mobile.common.util.StringUtils;

@JsonObject
public class CommentItem implements Parcelable {

    @JsonField(name = "comment_id")
    private String commentId;

    @JsonField(name = "context_id")
    private String contextId;

    @JsonField(name = "created_at")
    private String createdAt;

    @JsonField(name = "user_name")
    private String userName;

    @JsonField(name = "user_image")
    private String userImage;

    @JsonField(name = "user_guid")
    private String userGuid;

    @JsonField(name = "reply_count")
    private int replyCount;

    @JsonField(name = "called_out")
    private boolean calledOut;

    @JsonField(name = "demoted")
    private boolean demoted;

    @JsonField(name = "thumbs_up_count")
    private int thumbsUpCount;

    @JsonField(name = "thumbs_down_count")
    private int thumbsDownCount;

    @JsonField(name = "content")
    private String content;

    @JsonField(name = "parent_id")
    private String parentId;

    @JsonField(name = "rating_value")
    private String ratingValue;

    /**
     * Not a JSON field: it is set from ratingValue after parsing or unparcelling, and later by
     * setVote. The parcel does not carry it but rebuilds it from ratingValue.
     */
    private VoteType vote;
    /**
     * True once the vote counts as applied. It is written to the parcel, and a recognised rating
     * forces it true on restore.
     */
    private boolean voteApplied;

    public CommentItem() { }

    // Parcelable
    public CommentItem(Parcel in) {
        this.commentId = in.readString();
        this.contextId = in.readString();
        this.createdAt = in.readString();
        this.userName = in.readString();
        this.userImage = in.readString();
        this.userGuid = in.readString();
        this.replyCount = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false.
        this.calledOut = in.readInt() != 0;
        this.demoted = in.readInt() != 0;
        this.thumbsUpCount = in.readInt();
        this.thumbsDownCount = in.readInt();
        this.content = in.readString();
        this.parentId = in.readString();
        this.ratingValue = in.readString();
        this.voteApplied = in.readInt() != 0;
        // vote is rebuilt rather than read, so a rating of "thumbsDown" restores THUMBS_DOWN and
        // marks the vote applied even if the stored flag was 0.
        this.vote = parseVote(ratingValue);
        if (vote != VoteType.NONE) {
            markVoteApplied();
        }
    }
    public static final Parcelable.Creator<CommentItem> CREATOR = new CommentItemCreator();

    public String getCommentId() {
        return commentId;
    }

    public String getContextId() {
        return contextId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public boolean isCalledOut() {
        return calledOut;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserGuid() {
        return userGuid;
    }

    public void setUserGuid(String userGuid) {
        this.userGuid = userGuid;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setCalledOut(boolean calledOut) {
        this.calledOut = calledOut;
    }

    public void setDemoted(boolean demoted) {
        this.demoted = demoted;
    }

    public void setThumbsUpCount(int thumbsUpCount) {
        this.thumbsUpCount = thumbsUpCount;
    }

    public void setThumbsDownCount(int thumbsDownCount) {
        this.thumbsDownCount = thumbsDownCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getRatingValue() {
        return ratingValue;
    }

    public void setRatingValue(String ratingValue) {
        this.ratingValue = ratingValue;
    }

    public boolean isDemoted() {
        return demoted;
    }

    public int getThumbsUpCount() {
        return thumbsUpCount;
    }

    public int getThumbsDownCount() {
        return thumbsDownCount;
    }

    public String getContent() {
        return content;
    }

    public String getParentId() {
        return parentId;
    }

    public VoteType getVote() {
        return vote;
    }

    /* Used internally to remember the last rating for this comment. Calling this method does
     * not make a request to rate the comment.
     */
    public void setVote(VoteType vote) {
        this.vote = vote;
    }

    public void incrementReplyCount() {
        replyCount++;
    }

    public void  incrementThumbsDownCount() {
        thumbsDownCount++;
    }

    public void incrementThumbsUpCount() {
        thumbsUpCount++;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(commentId);
        parcel.writeString(contextId);
        parcel.writeString(createdAt);
        parcel.writeString(userName);
        parcel.writeString(userImage);
        parcel.writeString(userGuid);
        parcel.writeInt(replyCount);
        parcel.writeInt(calledOut ? 1 : 0);
        parcel.writeInt(demoted ? 1 : 0);
        parcel.writeInt(thumbsUpCount);
        parcel.writeInt(thumbsDownCount);
        parcel.writeString(content);
        parcel.writeString(parentId);
        parcel.writeString(ratingValue);
        // voteApplied is written last, matching the last readInt in the Parcel constructor.
        parcel.writeInt(voteApplied ? 1 : 0 );
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @OnJsonParseComplete
    void onParseComplete() {
        vote = parseVote(ratingValue);
        if (vote != VoteType.NONE) {
            markVoteApplied();
        }
    }

    /**
     * Only sets the flag; nothing in this class clears it again.
     */
    public void markVoteApplied() {
        voteApplied = true;
    }

    /**
     * True until markVoteApplied has run, either directly or through parsing or unparcelling with
     * a recognised rating.
     */
    public boolean isVoteUnapplied() {
        return !voteApplied;
    }

    /**
     * Matching is exact and case-sensitive. "thumbsUp" and "thumbsDown" map to their votes, while
     * an empty string or any other value, such as "ThumbsUp", gives NONE.
     */
    private VoteType parseVote(String ratingValue) {
        if (StringUtils.isEmpty((CharSequence)ratingValue)) {
            return VoteType.NONE;
        } else if ("thumbsUp".equals(ratingValue)) {
            return VoteType.THUMBS_UP;
        } else if ("thumbsDown".equals(ratingValue)) {
            return VoteType.THUMBS_DOWN;
        }

        return VoteType.NONE;
    }
}

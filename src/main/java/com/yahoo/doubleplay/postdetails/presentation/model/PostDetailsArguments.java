/*
 * Carries a post details page's arguments between components as a Parcelable, built from a mutable
 * Builder whose public fields the main constructor copies one to one. writeToParcel and the
 * private Parcel constructor must keep exactly the same field order and types, since a parcel
 * holds no field names. A new field therefore goes in at the same place in the Builder, both
 * constructors and the writer. CREATOR is how the platform rebuilds an instance, through the
 * private constructor.
 */
package com.yahoo.doubleplay.postdetails.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.stream.presentation.view.StreamPosition;
import com.yahoo.doubleplay.tracking.PushNotificationTracker;

import app.client.news.deeplink.DeepLinkType;

/**
 * The arguments of a post details page: which post, from which stream and position or link, and
 * how it opens. Written to a parcel in field order.
 */
public class PostDetailsArguments implements Parcelable {

    /**
     * Required by Parcelable; the platform looks it up by name to rebuild single instances and
     * arrays.
     */
    public static final Creator<PostDetailsArguments> CREATOR = new Creator<PostDetailsArguments>() {
        @Override
        public PostDetailsArguments createFromParcel(Parcel in) {
            return new PostDetailsArguments(in);
        }

        @Override
        public PostDetailsArguments[] newArray(int size) {
            return new PostDetailsArguments[size];
        }
    };

    public final int commentsViewState;
    public final boolean fromBreakingNews;
    public final String postUuid;
    public final String postContentId;
    public final String articleEmbedLinkUrl;
    public final boolean consumptionDragEnabled;
    public final boolean autoPlayEnabled;
    public final String streamName;
    public final String origin;
    public final StreamPosition streamPosition;
    public final int horizontalStreamPosition;
    public final PushNotificationTracker.Params notificationTrackingParams;
    public final int position;
    public final String url;
    public final String host;
    public final DeepLinkType deepLinkType;
    public final boolean fromDeepLink;

    /**
     * Takes each field from builder as it stands at this call; later assignments to the builder's
     * fields do not reach this instance.
     */
    public PostDetailsArguments(Builder builder) {
        commentsViewState = builder.commentsViewState;
        fromBreakingNews = builder.fromBreakingNews;
        postUuid = builder.postUuid;
        postContentId = builder.postContentId;
        articleEmbedLinkUrl = builder.articleEmbedLinkUrl;
        consumptionDragEnabled = builder.consumptionDragEnabled;
        autoPlayEnabled = builder.autoPlayEnabled;
        streamName = builder.streamName;
        origin = builder.origin;
        streamPosition = builder.streamPosition;
        horizontalStreamPosition = builder.horizontalStreamPosition;
        notificationTrackingParams = builder.notificationTrackingParams;
        position = builder.position;
        url = builder.url;
        host = builder.host;
        deepLinkType = builder.deepLinkType;
        fromDeepLink = builder.fromDeepLink;
    }

    private PostDetailsArguments(Parcel in) {
        commentsViewState = in.readInt();
        // Booleans travel as one byte: any non-zero byte reads as true, matching the 1 or 0 that
        // writeToParcel writes.
        fromBreakingNews = in.readByte() != 0;
        postUuid = in.readString();
        postContentId = in.readString();
        articleEmbedLinkUrl = in.readString();
        consumptionDragEnabled = in.readByte() != 0;
        autoPlayEnabled = in.readByte() != 0;
        streamName = in.readString();
        origin = in.readString();
        // Read with the declared class's loader so the nested Parcelable's class can be found; a
        // null written here reads back as null.
        streamPosition = in.readParcelable(StreamPosition.class.getClassLoader());
        horizontalStreamPosition = in.readInt();
        notificationTrackingParams = in.readParcelable(PushNotificationTracker.Params.class.getClassLoader());
        position = in.readInt();
        url = in.readString();
        host = in.readString();
        // The enum travels by name; null stands for no type, and a name that DeepLinkType does not
        // have makes valueOf throw IllegalArgumentException.
        String type = in.readString();
        deepLinkType = type == null ? null : DeepLinkType.valueOf(type);
        fromDeepLink = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(commentsViewState);
        dest.writeByte((byte) (fromBreakingNews ? 1 : 0));
        dest.writeString(postUuid);
        dest.writeString(postContentId);
        dest.writeString(articleEmbedLinkUrl);
        dest.writeByte((byte) (consumptionDragEnabled ? 1 : 0));
        dest.writeByte((byte) (autoPlayEnabled ? 1 : 0));
        dest.writeString(streamName);
        dest.writeString(origin);
        dest.writeParcelable(streamPosition, flags);
        dest.writeInt(horizontalStreamPosition);
        // flags is passed on so nested Parcelables see the same write context, for example
        // PARCELABLE_WRITE_RETURN_VALUE.
        dest.writeParcelable(notificationTrackingParams, flags);
        dest.writeInt(position);
        dest.writeString(url);
        dest.writeString(host);
        // Written by name() rather than ordinal, so reordering the enum's constants leaves the
        // read side intact while renaming them does not.
        dest.writeString(deepLinkType == null ? null : deepLinkType.name());
        dest.writeByte((byte) (fromDeepLink ? 1 : 0));
    }

    /**
     * Mutable holder of the arguments: assign its fields directly, then pass it to the public
     * constructor. Fields left unset stay at Java defaults, that is 0, false or null.
     */
    public static final class Builder {
        public int commentsViewState;
        public boolean fromBreakingNews;
        public String postUuid;
        public String postContentId;
        public String articleEmbedLinkUrl;
        public boolean consumptionDragEnabled;
        public boolean autoPlayEnabled;
        public String streamName;
        public String origin;
        public StreamPosition streamPosition;
        public int horizontalStreamPosition;
        public PushNotificationTracker.Params notificationTrackingParams;
        public int position;
        public String url;
        public String host;
        public DeepLinkType deepLinkType;
        public boolean fromDeepLink;

        /** A builder of a post opened from a link, which sets what it knows. */
        public Builder() {
        }

        /**
         * Sets the comments view state, the breaking-news flag and the post's UUID; every other
         * field stays at 0, false or null until assigned.
         */
        public Builder(int commentsViewState, boolean fromBreakingNews, String postUuid) {
            this.commentsViewState = commentsViewState;
            this.fromBreakingNews = fromBreakingNews;
            this.postUuid = postUuid;
        }
    }
}

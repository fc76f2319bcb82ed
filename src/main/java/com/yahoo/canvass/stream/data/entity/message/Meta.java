/*
 * Metadata attached to a Message: type, author, timestamps, visibility, score algorithm, context
 * info and mentions. The fields are mapped from JSON by Gson keys and carried through a Parcel.
 * messageType holds the server type, or UNPOSTED for a locally built message, whose real kind is
 * kept in originalMessageType. Message equality relies on equals and hashCode here.
 */
package com.yahoo.canvass.stream.data.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringDef;

import com.google.gson.annotations.SerializedName;
import com.yahoo.canvass.stream.data.entity.post.Mention;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Objects;

public class Meta implements Parcelable {

    public static final String MESSAGE_TYPE_ARTICLE = "MESSAGE_TYPE_ARTICLE";

    public static final String TEXT = "TEXT";
    public static final String LINK = "LINK";
    public static final String IMAGE = "IMAGE";

    /**
     * UNPOSTED is outside the Type annotation's allowed values; it is stored as messageType for
     * messages not yet posted.
     */
    public static final String UNPOSTED = "UNPOSTED";

    /**
     * Source-retained annotation that lets lint check that only the four listed strings are
     * passed, with no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({MESSAGE_TYPE_ARTICLE, TEXT, LINK, IMAGE})

    public @interface Type {
    }

    @SerializedName("type")
    public String messageType;

    @SerializedName("author")
    public Author author;

    /**
     * Message's Post constructor fills createdAt with System.currentTimeMillis and leaves
     * updatedAt at 0.
     */
    @SerializedName("createdAt")
    public long createdAt;

    @SerializedName("updatedAt")
    public long updatedAt;

    @SerializedName("visibility")
    public String visibility;

    @SerializedName("scoreAlgo")
    public String scoreAlgo;

    @SerializedName("contextInfo")
    public ContextInfo contextInfo;

    @SerializedName("mentions")
    public List<Mention> mentions;

    /**
     * Preset for new added message
     */
    public String originalMessageType;

    public Meta() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side alone shifts
     * every later value.
     */
    public Meta(Parcel in) {
        messageType = in.readString();
        author = in.readParcelable(Author.class.getClassLoader());
        createdAt = in.readLong();
        updatedAt = in.readLong();
        visibility = in.readString();
        scoreAlgo = in.readString();
        contextInfo = in.readParcelable(ContextInfo.class.getClassLoader());
        // Rebuilds mentions with Mention.CREATOR; a null list written by writeTypedList comes back
        // as null.
        mentions = in.createTypedArrayList(Mention.CREATOR);
        originalMessageType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageType);
        // A null author is written as null and read back as null.
        dest.writeParcelable(author, flags);
        dest.writeLong(createdAt);
        dest.writeLong(updatedAt);
        dest.writeString(visibility);
        dest.writeString(scoreAlgo);
        dest.writeParcelable(contextInfo, flags);
        dest.writeTypedList(mentions);
        dest.writeString(originalMessageType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used when a Message reads its meta with readParcelable.
     */
    public static final Creator<Meta> CREATOR = new Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel in) {
            return new Meta(in);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };

    public Author getAuthor() {
        return author;
    }

    public ContextInfo getContextInfo() {
        return contextInfo;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public List<Mention> getMentions() {
        return mentions;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getOriginalMessageType() {
        return originalMessageType;
    }

    public String getScoreAlgo() {
        return scoreAlgo;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setOriginalMessageType(String originalMessageType) {
        this.originalMessageType = originalMessageType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Meta)) return false;
        Meta meta = (Meta) obj;
        // mentions are left out of equality and of the hash code.
        return createdAt == meta.createdAt &&
                updatedAt == meta.updatedAt &&
                Objects.equals(messageType, meta.messageType) &&
                Objects.equals(author, meta.author) &&
                Objects.equals(visibility, meta.visibility) &&
                Objects.equals(scoreAlgo, meta.scoreAlgo) &&
                Objects.equals(contextInfo, meta.contextInfo) &&
                Objects.equals(originalMessageType, meta.originalMessageType);
    }

    @Override
    public int hashCode() {
        int result;
        // Each step multiplies by 31 and adds the next field's hash, counting null as 0, over the
        // same fields that equals compares.
        result = (messageType != null ? messageType.hashCode() : 0);
        result = 31 * result + (author != null ? author.hashCode() : 0);
        // Folds the 64-bit time into an int by XORing its high and low halves; for example,
        // createdAt 1 gives 1, and createdAt 2^32 also gives 1.
        result = 31 * result + (int) (createdAt ^ (createdAt >>> 32));
        result = 31 * result + (int) (updatedAt ^ (updatedAt >>> 32));
        result = 31 * result + (visibility != null ? visibility.hashCode() : 0);
        result = 31 * result + (scoreAlgo != null ? scoreAlgo.hashCode() : 0);
        result = 31 * result + (contextInfo != null ? contextInfo.hashCode() : 0);
        result = 31 * result + (originalMessageType != null ? originalMessageType.hashCode() : 0);
        return result;
    }
}

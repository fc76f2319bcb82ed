/*
 * Represents one storyline with its follow flag, counts and image, built from JSON, from
 * constructors or from a Parcel. Parsing fills the annotated fields, and fillImageUrl then copies
 * the cover image's URL into imageUrl. The object can be flattened into three kinds of
 * ContentValues: a storyline row, a per-user row keyed by username, and a partial update of the
 * unread count and title. writeToParcel and the Parcel constructor carry the same six fields in
 * the same order.
 */
package com.yahoo.doubleplay.model.content;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bluelinelabs.logansquare.annotation.OnJsonParseComplete;

@JsonObject
public class Storyline implements Parcelable {

    @JsonField
    private String id;

    @JsonField
    private String title;

    @JsonField(name = "following")
    private boolean following;

    @JsonField(name = "update_count")
    private int updateCount;

    @JsonField(name = "total_count")
    private int totalCount;

    @JsonField(name = "cover_image")
    private CoverImage coverImage;

    /**
     * This is not a JSON field. It is set by a constructor, setImageUrl, fillImageUrl or the
     * Parcel constructor.
     */
    private String imageUrl;

    /**
     * subtitle and featured are set only through their setters. They are not parsed, serialized or
     * parceled.
     */
    private String subtitle;

    private boolean featured;

    public Storyline() {

    }

    /**
     * Fills every parsed field except the cover image. The shorter constructors below leave the
     * counts at 0 and imageUrl null.
     */
    public Storyline(String id, String title, boolean following, int updateCount, int totalCount, String imageUrl) {
        this.setId(id);
        this.setTitle(title);
        this.setFollowing(following);
        this.setUpdateCount(updateCount);
        this.setTotalCount(totalCount);
        this.setImageUrl(imageUrl);
    }

    public Storyline(String id, String title, boolean following, int updateCount) {
        this.setId(id);
        this.setTitle(title);
        this.setFollowing(following);
        this.setUpdateCount(updateCount);
    }

    public Storyline(String id, String title, boolean following) {
        this.setId(id);
        this.setTitle(title);
        this.setFollowing(following);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public CoverImage getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(CoverImage coverImage) {
        this.coverImage = coverImage;
    }

    @SuppressWarnings("unused")
    @OnJsonParseComplete
    void fillImageUrl() {
        // A parse without a cover leaves imageUrl as it was, which is null for a freshly parsed
        // object.
        if (coverImage != null) {
            imageUrl = coverImage.getUrl();
        }
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        // The boolean goes in as one byte, 1 or 0, and is read back by comparing it with 1.
        dest.writeByte((byte) (following ? 1 : 0));
        dest.writeInt(updateCount);
        dest.writeInt(totalCount);
        dest.writeString(imageUrl);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one side without the
     * other shifts every later value. Cover image, subtitle and featured are not carried, so they
     * come back as null, null and false.
     */
    Storyline(Parcel in) {
        id = in.readString();
        title = in.readString();
        following = in.readByte() == 1;
        updateCount = in.readInt();
        totalCount = in.readInt();
        imageUrl = in.readString();
    }

    /**
     * Builds a row with id, title, total count and image URL. The follow flag and update count are
     * not included.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("total_count", totalCount);
        values.put("image_url", imageUrl);
        return values;
    }

    /**
     * Builds a per-user row: the update count is stored under unread_count next to the given
     * username.
     */
    public ContentValues toUserContentValues(String username) {
        ContentValues values = new ContentValues();
        values.put("storyline_id", id);
        values.put("storyline_title", title);
        values.put("username", username);
        values.put("unread_count", updateCount);
        return values;
    }

    public ContentValues toUpdateValues() {
        ContentValues values = new ContentValues();
        values.put("unread_count", updateCount);
        // An empty or null title leaves out the storyline_title key, so in that case these values
        // change only the unread count.
        if(!TextUtils.isEmpty(title)) {
            values.put("storyline_title", title);
        }
        return values;
    }

    /**
     * Android finds this field by name to recreate storylines from a Parcel. newArray only
     * allocates the array.
     */
    public static final Creator<Storyline> CREATOR = new Creator<Storyline>() {
        @Override
        public Storyline createFromParcel(Parcel in) {
            return new Storyline(in);
        }

        @Override
        public Storyline[] newArray(int size) {
            return new Storyline[size];
        }
    };
}

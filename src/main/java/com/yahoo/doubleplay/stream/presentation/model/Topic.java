/*
 * Holds an entry whose type may be topic, publisher or category. It is built one of three ways:
 * parsed by Gson from JSON, copied from a TopicBuilder, or rebuilt from an Android Parcel. JSON
 * supplies ImageEntity objects, while the builder and the Parcel supply plain URL strings; each
 * image getter prefers the object's display URL and stores it in the matching string field.
 * writeToParcel writes through those getters, so URLs that came from JSON survive parcelling even
 * though the ImageEntity objects are never written. Sorting uses the local topicOrder, while
 * equality and hashing use only the id.
 */
package com.yahoo.doubleplay.stream.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.yahoo.doubleplay.annotations.ApiSerializable;
import com.yahoo.doubleplay.common.util.StringUtils;
import com.yahoo.doubleplay.stream.data.entity.common.ImageEntity;
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntity;
import com.yahoo.doubleplay.stream.data.entity.meta.MetaEntityType;

@ApiSerializable
public class Topic implements Comparable, Parcelable, MetaEntity {

  /**
   * Known values of the type field; isPublisher compares type against PUBLISHER, ignoring case.
   */
  public static final String TOPIC = "topic";
  public static final String PUBLISHER = "publisher";
  public static final String CATEGORY = "category";


  /**
   * Image objects from JSON; each has a String counterpart further down that its getter fills from
   * getDisplayUrl.
   */
  @SerializedName("lightModeImage")
  private ImageEntity lightModeImage;

  @SerializedName("darkThemeImage")
  private ImageEntity darkThemeImage;

  @SerializedName("darkThemeCircularImage")
  private ImageEntity darkThemeCircularImage;

  @SerializedName("circularImage")
  private ImageEntity circularImage;

  @SerializedName("id")
  private String id;

  @SerializedName("listId")
  private String listId;

  @SerializedName("list")
  private String list;

  @SerializedName("name")
  private String name;

  @SerializedName("displayname")
  private String displayname;

  @SerializedName("type")
  private String type;

  @SerializedName("position")
  private int position;

  /**
   * count and streamCount are kept separately; getMaxCount reports the larger of the two.
   */
  @SerializedName("count")
  private int count;

  /**
   * Source of the original, fit-height-48 and fit-height-24 URLs; when it is null, those getters
   * fall back to the stored strings or to null.
   */
  @SerializedName("image")
  private ImageEntity originalImage;

  @SerializedName("streamCount")
  private int streamCount;

  @SerializedName("colorCode")
  private String colorCode;

  @SerializedName("isDefault")
  private boolean isDefault;

  @SerializedName("isPreSelected")
  private boolean isPreSelected;

  @SerializedName("categoryNotificationId")
  private String categoryNotificationId;

  @SerializedName("lightThemeCategoryImage")
  private ImageEntity lightThemeCategoryImage;

  @SerializedName("darkThemeCategoryImage")
  private ImageEntity darkThemeCategoryImage;

  @SerializedName("editable")
  private boolean editable;

  @SerializedName("templateType")
  private String templateType;

  @SerializedName("description")
  private String description;

  @SerializedName("summary")
  private String summary;

  @SerializedName("image_url")
  private String image_url;

  private boolean isFollowing;

  /**
   * Supplied or cached URL strings; the Parcel carries these, not the ImageEntity objects.
   */
  private String lightModeImageUrl;
  private String darkThemeImageUrl;
  private String darkThemeCircularImageUrl;
  private String circularImageUrl;
  private String originalImageUrl;
  private String lightThemeCategoryImageUrl;
  private String darkThemeCategoryImageUrl;
  /**
   * topicOrder represents the local order of topic, used for sorting.
   */
  private int topicOrder;

  /**
   * Set only by the builder or the Parcel constructor; getFitHeight48Url ignores it whenever
   * originalImage exists.
   */
  private String fitHeight48Url;

  /**
   * Copies the builder field by field. The JSON-only fields (the ImageEntity objects, listId,
   * list, displayname, position, count) stay null or zero, so the image getters return the
   * builder's URL strings unchanged. summary and image_url are set to null because the builder has
   * no such fields.
   */
  public Topic(TopicBuilder builder) {
    this.id = builder.id;
    this.name = builder.name;
    this.type = builder.type;
    this.circularImageUrl = builder.circularImageUrl;
    this.lightModeImageUrl = builder.lightModeImageUrl;
    this.darkThemeImageUrl = builder.darkThemeImageUrl;
    this.darkThemeCircularImageUrl = builder.darkThemeCircularImageUrl;
    this.lightThemeCategoryImageUrl = builder.lightThemeCategoryImageUrl;
    this.darkThemeCategoryImageUrl = builder.darkThemeCategoryImageUrl;
    this.originalImageUrl = builder.originalImageUrl;
    this.fitHeight48Url = builder.fitHeight48Url;
    this.streamCount = builder.streamCount;
    this.colorCode = builder.colorCode;
    this.topicOrder = builder.topicOrder;
    this.isDefault = builder.isDefault;
    this.isPreSelected = builder.isPreSelected;
    this.isFollowing = builder.isFollowing;
    this.editable = builder.editable;
    this.templateType = builder.templateType;
    this.description = builder.description;
    this.summary = null;
    this.image_url = null;
    this.categoryNotificationId = builder.categoryNotificationId;
  }

  /**
   * No-argument constructor; every field keeps its Java default until it is set.
   */
  public Topic() { }

  public final String getId() {
    return id;
  }

  @Override
  @NonNull
  public final String getType() {
    return type;
  }

  public final String getDisplayname() {
    return displayname;
  }

  public final String getSummary() {
    return summary;
  }

  public final String getImage_url() {
    return image_url;
  }

  public final String getListId() {
    return listId;
  }

  public final String getList() {
    return list;
  }

  public final String getName() {
    return name;
  }

  /**
   * Example: count 12 and streamCount 30 give 30. After a Parcel round trip count is 0, so the
   * result is streamCount whenever that is non-negative.
   */
  public final int getMaxCount() {
    return Math.max(count, streamCount);
  }

  public final boolean isEditable() {
    return editable;
  }

  public final boolean isDefault() {
    return isDefault;
  }

  public final String getTemplateType() {
    return templateType;
  }

  public final int getTopicOrder() {
    return topicOrder;
  }

  @Override
  public final MetaEntityType getMetaEntityType() {
    return MetaEntityType.fromId(type);
  }

  /**
   * equals and hashCode ignore topicOrder, so changing it never moves the topic's hash bucket; a
   * sorted list needs re-sorting to reflect the new order.
   */
  public final void setTopicOrder(final int topicOrder) {
    this.topicOrder = topicOrder;
  }

  /**
   * If originalImage exists, its display URL overwrites originalImageUrl on every call, so the
   * field then caches the JSON value; otherwise the builder or Parcel string is returned
   * unchanged.
   */
  public final String getOriginalImageUrl() {
    if (originalImage != null) {
      originalImageUrl = originalImage.getDisplayUrl();
    }

    return originalImageUrl;
  }

  /**
   * Unlike the other getters, this does not cache the resolution URL; parcelling writes the value
   * this getter returns.
   */
  public final String getFitHeight48Url() {
    if (originalImage != null) {
      return originalImage.getResolutionUrl(ImageEntity.ResolutionTag.FIT_HEIGHT_48);
    }
    return fitHeight48Url;
  }

  /** The original image's fit-height-24 rendition, or null when the topic has no image. */
  public final String getFitHeight24Url() {
    // A Topic rebuilt from a Parcel has no originalImage, so here it yields null even if the
    // sending Topic had an image.
    return originalImage != null ? originalImage.getResolutionUrl(ImageEntity.ResolutionTag.FIT_HEIGHT_24) : null;
  }

  /**
   * This getter and the five image getters below follow the same rule: the ImageEntity, when
   * present, wins and refreshes the cached string.
   */
  public final String getCircularImageUrl() {
    if (circularImage != null) {
      circularImageUrl = circularImage.getDisplayUrl();
    }

    return circularImageUrl;
  }

  public final String getLightThemeCategoryImageUrl() {
    if (lightThemeCategoryImage != null) {
      lightThemeCategoryImageUrl = lightThemeCategoryImage.getDisplayUrl();
    }

    return lightThemeCategoryImageUrl;
  }

  public final String getDarkThemeCategoryImageUrl() {
    if (darkThemeCategoryImage != null) {
      darkThemeCategoryImageUrl = darkThemeCategoryImage.getDisplayUrl();
    }

    return darkThemeCategoryImageUrl;
  }

  public final String getDarkThemeCircularImageUrl() {
    if (darkThemeCircularImage != null) {
      darkThemeCircularImageUrl = darkThemeCircularImage.getDisplayUrl();
    }

    return darkThemeCircularImageUrl;
  }

  public final String getLightModeImageUrl() {
    if (lightModeImage != null) {
      lightModeImageUrl = lightModeImage.getDisplayUrl();
    }

    return lightModeImageUrl;
  }

  public final String getDarkThemeImageUrl() {
    if (darkThemeImage != null) {
      darkThemeImageUrl = darkThemeImage.getDisplayUrl();
    }

    return darkThemeImageUrl;
  }

  public final boolean isFollowing() {
    return isFollowing;
  }

  /**
   * Follow state is set here, by the builder, or restored from a Parcel; equals does not consider
   * it.
   */
  public final void setFollowing(boolean following) {
    isFollowing = following;
  }

  /**
   * Integer.compare returns -1, 0 or 1, so orders 2 and 5 give -1 and the topic with order 2 sorts
   * first.
   */
  @Override
  public final int compareTo(@NonNull Object o) {
    final Topic topic = (Topic) o;
    return Integer.compare(topicOrder, topic.topicOrder);
  }

  /**
   * Identity is the id alone; two null ids are equal, and non-Topic objects throw
   * ClassCastException. hashCode is derived from the id, so equal topics share a hash bucket.
   */
  @Override
  public final boolean equals(Object obj) {
    // A null argument returns false before the cast. Ids "a" and "a" compare equal whatever the
    // names, types or orders.
    if( obj == null) {
      return false;
    }
        Topic topic = (Topic) obj ;
        return id == null ? topic.id == null : id.equals(topic.id);
    }

  @Override
  public final int hashCode() {
    return id == null ? 0 : id.hashCode();
  }

  /**
   * Returns 0 because none of the written values is a file descriptor, as the Parcelable contract
   * requires.
   */
  @Override
  public final int describeContents() {
    return 0;
  }

  /**
   * Mutable holder: the caller sets its public fields directly, then passes it to the Topic
   * constructor. Unset fields default to null, 0 or false.
   */
  public static final class TopicBuilder {
    public String id;
    public String name;
    public String type;
    public String originalImageUrl;
    public String fitHeight48Url;
    public String circularImageUrl;
    public String lightModeImageUrl;
    public String darkThemeImageUrl;
    public String darkThemeCircularImageUrl;
    public String lightThemeCategoryImageUrl;
    public String darkThemeCategoryImageUrl;
    public int streamCount;
    public String colorCode;
    public int topicOrder;
    public boolean editable;
    public boolean isDefault;
    public boolean isFollowing;
    public boolean isPreSelected;
    public String templateType;
    public String description;
    public String categoryNotificationId;
  }

  /**************************** Parcelable Implementation *****************************/

  /** Parcelable.Creator that instantiates Topic objects */
  public static final Parcelable.Creator<Topic> CREATOR
            = new Parcelable.Creator<Topic>() {
    // Android finds this through the field name CREATOR. It delegates to the Parcel constructor;
    // newArray only allocates an empty array.
    public Topic createFromParcel(Parcel topic) {
      return new Topic(topic);
    }

    public Topic[] newArray(int size) {
      return new Topic[size];
    }
  };

  /** Constructor that de-serializes Topic objects **/
  public Topic(Parcel in) {
    // Reads must follow writeToParcel's order exactly: 11 strings, then streamCount, colorCode and
    // topicOrder, four flag bytes, and five trailing strings. A mismatch shifts every later value.
    id = in.readString();
    name = in.readString();
    type = in.readString();
    circularImageUrl = in.readString();
    lightModeImageUrl = in.readString();
    darkThemeImageUrl = in.readString();
    darkThemeCircularImageUrl = in.readString();
    lightThemeCategoryImageUrl = in.readString();
    darkThemeCategoryImageUrl = in.readString();
    originalImageUrl = in.readString();
    fitHeight48Url = in.readString();
    streamCount = in.readInt();
    colorCode = in.readString();
    topicOrder = in.readInt();
    // Each boolean was written as byte 1 or 0; any non-zero byte reads as true.
    isDefault = in.readByte() != 0;
    isPreSelected = in.readByte() != 0;
    isFollowing = in.readByte() != 0;
    editable = in.readByte() != 0;
    templateType = in.readString();
    description = in.readString();
    summary = in.readString();
    image_url = in.readString();
    categoryNotificationId = in.readString();
  }

  public final void writeToParcel(Parcel out, int flags) {
    // listId, list, displayname, position, count and the ImageEntity objects are not written.
    // Adding a field means appending a write here and a read at the same position in the Parcel
    // constructor.
    out.writeString(id);
    out.writeString(name);
    out.writeString(type);
    // These image URLs are written through their getters, so URLs held only in ImageEntity objects
    // from JSON travel as plain strings.
    out.writeString(getCircularImageUrl());
    out.writeString(getLightModeImageUrl());
    out.writeString(getDarkThemeImageUrl());
    out.writeString(getDarkThemeCircularImageUrl());
    out.writeString(getLightThemeCategoryImageUrl());
    out.writeString(getDarkThemeCategoryImageUrl());
    // This writes through the getter, so it includes the JSON display URL when an image object
    // is present.
    out.writeString(getOriginalImageUrl());
    out.writeString(getFitHeight48Url());
    out.writeInt(streamCount);
    out.writeString(colorCode);
    out.writeInt(topicOrder);
    out.writeByte((byte) (isDefault ? 1 : 0));
    out.writeByte((byte) (isPreSelected ? 1 : 0));
    out.writeByte((byte) (isFollowing ? 1 : 0));
    out.writeByte((byte) (editable ? 1 : 0));
    out.writeString(templateType);
    out.writeString(description);
    out.writeString(summary);
    out.writeString(image_url);
    out.writeString(categoryNotificationId);
  }

  /**
   * Short debug form, e.g. { World,t1,3} for name World, id t1 and order 3.
   */
  @Override
  public final String toString() {
    final StringBuilder sb = new StringBuilder()
            .append("{ ").append(name).append(",").append(id).append(",").append(topicOrder).append("}");
    return sb.toString();
  }

  public final String getColorCode() {
    return colorCode;
  }

  public final String getDescription() {
    return description;
  }

  /**
   * The match against PUBLISHER ignores case, so a type of Publisher also counts.
   */
  public final boolean isPublisher() {
    return StringUtils.isNotEmpty(type) && type.equalsIgnoreCase(PUBLISHER);
  }

  public final boolean isPreSelected() {
    return isPreSelected;
  }

  public final String getCategoryNotificationId() {
    return categoryNotificationId;
  }

}

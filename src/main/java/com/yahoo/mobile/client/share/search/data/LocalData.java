/*
 * Holds one search result as nullable string fields plus a selected flag and a Uri, and can be
 * stored in a Parcel. Two constructors fill different subsets of the fields: one takes source,
 * title, snippet and query, and the other takes author, date, category and similar detail fields.
 * Setters fill the rest. writeToParcel and the Parcel constructor must list the fields in the same
 * order, because a Parcel is read back by position. query and selected are not written, so an
 * instance rebuilt from a parcel has query null and selected false.
 */
package com.yahoo.mobile.client.share.search.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class LocalData implements Parcelable {

    private String title;

    private String source;

    private String displayUrl;

    private String snippet;

    private String subtitle;

    /**
     * Fills the source-style fields; displayUrl, subtitle, author and the other detail fields stay
     * null until their setters are called, and the arguments are stored as given, nulls included.
     */
    public LocalData(String source, String title, String snippet, String query, String imageUrl) {
        this.source = source;
        this.title = title;
        this.snippet = snippet;
        this.query = query;
        this.imageUrl = imageUrl;
    }

    /**
     * Fills the detail-style fields; title, source and query stay null here.
     */
    public LocalData(String displayUrl, String snippet, String imageUrl,
            String author, String date, String category, String location, String rating,
            String type) {
        this.displayUrl = displayUrl;
        this.snippet = snippet;
        this.imageUrl = imageUrl;
        this.author = author;
        this.date = date;
        this.category = category;
        this.location = location;
        this.rating = rating;
        this.type = type;
    }

    public String getSource() {
        return source;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * imageUrl is the only field besides snippet that both field-filling constructors set.
     */
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    private String author;

    public String getDisplayUrl() {
        return displayUrl;
    }

    public String getAuthor() {
        return author;
    }

    private String date;

    public String getDate() {
        return date;
    }

    private String category;

    public String getCategory() {
        return category;
    }

    private String location;

    public String getLocation() {
        return location;
    }

    private String rating;

    public String getRating() {
        return rating;
    }

    private String type;

    public String getType() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    private String owner;

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    private String duration;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    private String rank;

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    private String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    private String sourceName;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    private String website;

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    private String hours;

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String distance;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    private String region;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    private String sourceId;

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    private String extraInfo;

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * Set only by the first constructor and read nowhere in this class; it is left out of the
     * parcel.
     */
    private String query;

    /**
     * No setter exists here and no constructor assigns it, so it is false for every instance made
     * by the constructors shown.
     */
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    /**
     * Stored through writeValue, which writes a type tag so that a null uri reads back as null.
     */
    private Uri uri;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    /**
     * Leaves every field null and selected false; values come in only through the setters.
     */
    public LocalData() {

    }

    /**
     * Parcelable requires a public static field with exactly this name, which the framework uses
     * to rebuild instances.
     */
    public static final Creator<LocalData> CREATOR = new LocalDataCreator();

    /* Parcelable interface implementation */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout; a new field needs a matching read at the same position
        // in LocalData(Parcel).
        dest.writeString(this.title);
        dest.writeString(this.source);
        dest.writeString(this.displayUrl);
        dest.writeString(this.snippet);
        dest.writeString(this.subtitle);
        dest.writeString(this.imageUrl);
        dest.writeString(this.author);
        dest.writeString(this.date);
        dest.writeString(this.category);
        dest.writeString(this.location);
        dest.writeString(this.rating);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.website);
        dest.writeString(this.hours);
        dest.writeString(this.price);
        dest.writeString(this.distance);
        dest.writeString(this.language);
        dest.writeString(this.region);
        dest.writeString(this.type);
        dest.writeString(this.owner);
        dest.writeString(this.rank);
        dest.writeString(this.score);
        dest.writeString(this.tag);
        dest.writeString(this.sourceName);
        dest.writeString(this.sourceId);
        dest.writeString(this.count);
        dest.writeString(this.duration);
        dest.writeString(this.extraInfo);
        // Unlike the string fields, the Uri is written with writeValue and must be read with
        // readValue.
        dest.writeValue(this.uri);
    }

    /* Parcelable interface implementation */
    LocalData(Parcel parcel) {
        // Reads the fields back in exactly the order writeToParcel wrote them; any mismatch would
        // silently shift values into the wrong fields.
        title = parcel.readString();
        source = parcel.readString();
        displayUrl = parcel.readString();
        snippet = parcel.readString();
        subtitle = parcel.readString();
        imageUrl = parcel.readString();
        author = parcel.readString();
        date = parcel.readString();
        category = parcel.readString();
        location = parcel.readString();
        rating = parcel.readString();
        phone = parcel.readString();
        address = parcel.readString();
        website = parcel.readString();
        hours = parcel.readString();
        price = parcel.readString();
        distance = parcel.readString();
        language = parcel.readString();
        region = parcel.readString();
        // type sits between region and owner on both sides, not next to the other constructor
        // fields, so keep it there when reordering.
        type = parcel.readString();
        owner = parcel.readString();
        rank = parcel.readString();
        score = parcel.readString();
        tag = parcel.readString();
        sourceName = parcel.readString();
        sourceId = parcel.readString();
        count = parcel.readString();
        duration = parcel.readString();
        extraInfo = parcel.readString();
        // The Uri class loader lets readValue rebuild the Uri object; a null that was written
        // comes back as null.
        uri = (Uri) parcel.readValue(Uri.class.getClassLoader());
    }
}

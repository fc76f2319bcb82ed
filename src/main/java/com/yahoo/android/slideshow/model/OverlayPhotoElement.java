package com.yahoo.android.slideshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A slideshow photo shown under an overlay: besides the slideshow element's title and images, the
 * message that it came with (sender, subject, time and snippet) and where and as what it can be
 * downloaded.
 */
public class OverlayPhotoElement extends SlideShowElement {
    public static final Parcelable.Creator<OverlayPhotoElement> CREATOR = new Parcelable.Creator<OverlayPhotoElement>() {
        @Override
        public OverlayPhotoElement createFromParcel(Parcel source) {
            return new OverlayPhotoElement(source);
        }

        @Override
        public OverlayPhotoElement[] newArray(int size) {
            return new OverlayPhotoElement[size];
        }
    };
    public String downloadUrl;
    public String fileType;
    public long fileSize;
    public String sender;
    public String subject;
    public String time;
    public String snippet;

    public OverlayPhotoElement() {
    }

    /**
     * The overlay's fields follow the slideshow element's, in the order the Parcel constructor
     * reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(downloadUrl);
        dest.writeString(fileType);
        dest.writeLong(fileSize);
        dest.writeString(sender);
        dest.writeString(subject);
        dest.writeString(time);
        dest.writeString(snippet);
    }

    public OverlayPhotoElement(Parcel in) {
        super(in);
        downloadUrl = in.readString();
        fileType = in.readString();
        fileSize = in.readLong();
        sender = in.readString();
        subject = in.readString();
        time = in.readString();
        snippet = in.readString();
    }
}

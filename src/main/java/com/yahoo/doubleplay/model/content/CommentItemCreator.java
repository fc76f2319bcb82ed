/*
 * Parcelable creator for CommentItem. It hands the parcel to CommentItem's parcel constructor to
 * read the fields.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds a CommentItem from its parcel. */
final class CommentItemCreator implements Parcelable.Creator<CommentItem> {

    @Override
    public CommentItem createFromParcel(Parcel in) {
        return new CommentItem(in);
    }

    @Override
    public CommentItem[] newArray(int size) {
        // The new array holds only nulls, size of them.
        return new CommentItem[size];
    }
}

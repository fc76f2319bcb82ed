/*
 * Holds a category's name, label and list of vibes, built through its Builder and carried between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order, name then label then vibes, or unparcelling reads values into the wrong fields.
 */
package com.yahoo.doubleplay.explore.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.vibe.presentation.model.Vibe;

import java.util.List;

public class Category implements Parcelable {

    private String name;
    private String label;
    private List<Vibe> vibes;

    /**
     * Takes the builder's list reference as is, so later changes to that list show up in this
     * category.
     */
    public Category(Builder builder) {
        name = builder.name;
        label = builder.label;
        vibes = builder.vibes;
    }

    public Category(Parcel in) {
        name = in.readString();
        label = in.readString();
        vibes = in.createTypedArrayList(Vibe.CREATOR);
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public List<Vibe> getVibes() {
        return vibes;
    }

    public static class Builder {

        private String name;
        private String label;
        private List<Vibe> vibes;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setVibes(List<Vibe> vibes) {
            this.vibes = vibes;
            return this;
        }

        public Category build() {
            return new Category(this);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(label);
        out.writeTypedList(vibes);
    }

    /**
     * Android uses this to rebuild categories from a parcel, singly or as arrays.
     */
    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

}

/*
 * Wraps an Author as a Parcelable and exposes a contributor's id, display name and image URL. It
 * is built either from a ContributorData holder, whose id is fixed at construction while name and
 * URL are assigned directly, or from a Parcel written by writeToParcel.
 */
package com.yahoo.doubleplay.vibe.presentation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.doubleplay.stream.presentation.model.Author;

public class VibeContributor implements Parcelable {

    public static final class ContributorData {
        String id;
        public String displayName;
        public String imageUrl;

        public ContributorData(String id) {
            this.id = id;
        }
    }

    private Author author;

    public VibeContributor(Parcel parcel) {
        author = parcel.readParcelable(Author.class.getClassLoader());
    }

    public VibeContributor(ContributorData contributor) {
        // The fourth Author argument is always null; only id, name and image URL are carried over.
        author = new Author(contributor.id, contributor.displayName, contributor.imageUrl, null);
    }

    /**
     * Each getter null-checks author, since readParcelable can hand back null, and returns null in
     * that case instead of throwing.
     */
    public final String getId() {
        return author == null ? null : author.id;
    }

    public final String getDisplayName() {
        return author == null ? null : author.displayName;
    }

    public final String getImageUrl() {
        return author == null ? null : author.imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The Author is the only value written; createFromParcel reads it back through the Parcel
        // constructor using Author's class loader.
        out.writeParcelable(author, flags);
    }

    public static final Creator<VibeContributor> CREATOR = new Creator<VibeContributor>() {

        @Override
        public final VibeContributor[] newArray(int n) {
            return new VibeContributor[n];
        }

        @Override
        public final VibeContributor createFromParcel(Parcel parcel) {
            return new VibeContributor(parcel);
        }
    };
}

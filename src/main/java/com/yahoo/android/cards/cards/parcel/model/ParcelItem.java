package com.yahoo.android.cards.cards.parcel.model;

/**
 * An item of a parcel: its name and the address of its picture, empty when it has none.
 */
public class ParcelItem {
    private final String name;
    private final String imageUrl;

    public ParcelItem(String name, String imageUrl) {
        this.name = name;
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

package com.yahoo.doubleplay.stream.presentation.model;

/** One place of a photo set card, holding its photo (null when it has none). */
public class PhotoSetItem {
    private final Photo photo;

    public PhotoSetItem(Photo photo) {
        this.photo = photo;
    }

    public Photo getPhoto() {
        return photo;
    }
}

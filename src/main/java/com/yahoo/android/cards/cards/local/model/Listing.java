package com.yahoo.android.cards.cards.local.model;

/**
 * A business of the local card: its name, photo's address (empty when none), review count,
 * distance (Float.MAX_VALUE when unknown), rating from 0 to 5 and the address of its page.
 */
public class Listing {
    private final String name;
    private final String photoUrl;
    private final int reviewCount;
    private final float distance;
    private final float rating;
    private final String url;

    public Listing(String name, String photoUrl, int reviewCount, float distance, float rating, String url) {
        this.name = name;
        this.photoUrl = photoUrl;
        this.reviewCount = reviewCount;
        this.distance = distance;
        this.rating = rating;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public float getDistance() {
        return distance;
    }

    public float getRating() {
        return rating;
    }

    public String getUrl() {
        return url;
    }
}

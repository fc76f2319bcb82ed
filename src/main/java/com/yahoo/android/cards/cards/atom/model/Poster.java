/*
 * Immutable value for one atom card story, set once by its constructor and read through getters.
 * PosterClickListener opens its url when it is tapped and does nothing when the url is null.
 */
package com.yahoo.android.cards.cards.atom.model;

/**
 * One story of the atom card: its place in the card, colour, title, category, image and page.
 */
public class Poster {
    /**
     * The poster's place within the card.
     */
    private final int index;
    private final int color;
    private final String title;
    private final String category;
    private final String imageUrl;
    private final String url;

    public Poster(int index, int color, String title, String category, String imageUrl, String url) {
        this.index = index;
        this.color = color;
        this.title = title;
        this.category = category;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public int getColor() {
        return color;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}

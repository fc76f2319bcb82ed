package com.yahoo.doubleplay.stream.presentation.model;

/** A photo of a set, at its URL. */
public class Photo {
    private final String url;

    public Photo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

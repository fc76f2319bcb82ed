package com.yahoo.doubleplay.stream.presentation.model;

/** An item's HTML body and the URL that its relative links resolve against. */
public class ContentBody {
    private final String body;
    private final String baseUrl;

    public ContentBody(String body, String baseUrl) {
        this.body = body;
        this.baseUrl = baseUrl;
    }

    public String getBody() {
        return body;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}

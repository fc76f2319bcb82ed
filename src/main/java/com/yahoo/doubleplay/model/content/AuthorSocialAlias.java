package com.yahoo.doubleplay.model.content;

/**
 * One of an author's social accounts: its network ("facebook", "twitter", "tumblr") and handle.
 */
public class AuthorSocialAlias {
    private final String type;
    private final String handle;

    public AuthorSocialAlias(String type, String handle) {
        this.type = type;
        this.handle = handle;
    }

    public String getType() {
        return type;
    }

    public String getHandle() {
        return handle;
    }
}

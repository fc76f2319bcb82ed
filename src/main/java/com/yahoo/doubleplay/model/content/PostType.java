package com.yahoo.doubleplay.model.content;

/** The kind of a live-coverage post, as its "type" string says; anything else is text. */
public enum PostType {
    TEXT("text"), IMAGE("image"), TWITTER("twitter"), VIDEO("video"), YOUTUBE("youtube");

    private final String value;

    PostType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static PostType from(String value) {
        for (PostType type : values()) {
            if (type.value.equalsIgnoreCase(value)) {
                return type;
            }
        }
        return TEXT;
    }
}

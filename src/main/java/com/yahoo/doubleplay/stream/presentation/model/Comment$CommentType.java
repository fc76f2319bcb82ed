/*
 * Comment kinds, each tied to a wire string, with a case-insensitive lookup from a string back to
 * the constant.
 */
package com.yahoo.doubleplay.stream.presentation.model;

public enum Comment$CommentType {
    TEXT("TEXT"),
    LINK("LINK"),
    IMAGE("IMAGE");

    private static final Comment$CommentType DEFAULT_TYPE = TEXT;

    private final String mType;

    private Comment$CommentType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * A linear scan, so "link" gives LINK; a null or unknown string never matches and falls back
     * to TEXT instead of null.
     */
    public static Comment$CommentType valueOfType(String contextType) {
        for (Comment$CommentType type : values()) {
            if (type.mType.equalsIgnoreCase(contextType)) {
                return type;
            }
        }
        return DEFAULT_TYPE;
    }
}

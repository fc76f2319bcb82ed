/*
 * Two context kinds, ARTICLE and POST, each tied to the wire string passed to its constructor.
 */
package com.yahoo.doubleplay.stream.presentation.model;

public enum Comments$ContextType {
    ARTICLE("yahoo_content"),
    POST("yahoo_vibe");

    private final String mType;

    private Comments$ContextType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    /**
     * An unmatched or null string returns null, so callers must check the result; "YAHOO_CONTENT"
     * still yields ARTICLE because the match ignores case.
     */
    public static Comments$ContextType valueOfType(String contextType) {
        for (Comments$ContextType type : values()) {
            if (type.mType.equalsIgnoreCase(contextType)) {
                return type;
            }
        }
        return null;
    }
}

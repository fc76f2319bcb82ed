package com.yahoo.android.yconfig;

/**
 * The kinds of config manager errors; each has a code that is logged with it.
 */
public final class ConfigManagerError {
    private ConfigManagerError() {}

    public enum Category {
        IO(1),
        NOT_VALID_JSON(2),
        OTHER(3);

        public final int mCode;

        Category(int code) {
            mCode = code;
        }
    }
}

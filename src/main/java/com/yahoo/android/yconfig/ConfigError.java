/*
 * Pairs a category with a message: getCode returns the category's mCode, and toString prints
 * "[Error:NAME] message" using the category's name(). Both throw NullPointerException when
 * category is null.
 */
package com.yahoo.android.yconfig;

public final class ConfigError {
    public final ConfigManagerError.Category category;
    public final String message;

    public ConfigError(ConfigManagerError.Category category, String message) {
        this.category = category;
        this.message = message;
    }

    public final int getCode() {
        return category.mCode;
    }

    @Override
    public final String toString() {
        return "[Error:" + category.name() + "] " + message;
    }
}

package com.yahoo.doubleplay.model;

import com.yahoo.doubleplay.config.LocaleConfig;

/**
 * Gives CategoryFilters the settings that its keys and requests read, as a generated members
 * injector would.
 */
public final class CategoryFilters_MembersInjector {

    private CategoryFilters_MembersInjector() {
    }

    public static void injectSettings(CategoryFilters instance, LocaleConfig settings) {
        instance.settings = settings;
    }
}

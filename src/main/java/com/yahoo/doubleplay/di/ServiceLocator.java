/*
 * Holds one process-wide instance that owns a single account manager, locale config, category
 * styler, style helper and theme config. Three static getters all return that same object. Beyond
 * handing out the theme, the account manager and the image loader, it pushes the locale config
 * into stream filters. It also pushes the styling helpers into action bar headers, using their
 * members injectors.
 */
package com.yahoo.doubleplay.di;

import android.content.Context;

import com.yahoo.doubleplay.account.AccountManager;
import com.yahoo.doubleplay.common.util.ImageLoader;
import com.yahoo.doubleplay.config.LocaleConfig;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.CategoryFilters_MembersInjector;
import com.yahoo.doubleplay.model.CategoryStyleUtil;
import com.yahoo.doubleplay.styling.CategoryStyler;
import com.yahoo.doubleplay.theme.ThemeConfig;
import com.yahoo.mobile.common.views.CustomActionBarHeaderView;
import com.yahoo.mobile.common.views.CustomActionBarHeaderView_MembersInjector;

/**
 * The news stream's shared services, one of each for the process.
 */
public final class ServiceLocator {

    /**
     * Built during class initialization, so the owned objects below are created once, before the
     * first getter returns.
     */
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final AccountManager accountManager = new AccountManager();
    private final LocaleConfig localeConfig = new LocaleConfig();
    private final CategoryStyler categoryStyler = new CategoryStyler();
    private final CategoryStyleUtil categoryStyleUtil = new CategoryStyleUtil();
    private final ThemeConfig theme = new ThemeConfig();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /**
     * The context is not read; this returns the same instance as getInstance().
     */
    public static ServiceLocator get(Context context) {
        return INSTANCE;
    }

    public static ServiceLocator getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * The image loader is not owned here: this returns whatever ImageLoader's static instance
     * field holds when called.
     */
    public ImageLoader getImageLoader() {
        return ImageLoader.instance;
    }

    public ThemeConfig getTheme() {
        return theme;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    /** Each set of stream filters registers here once made, and gets the locale settings. */
    public void registerFilters(CategoryFilters filters) {
        // Every filter set registered here gets the same LocaleConfig object.
        CategoryFilters_MembersInjector.injectSettings(filters, localeConfig);
    }

    /** An action bar header gets the category styling. */
    public void inject(CustomActionBarHeaderView header) {
        CustomActionBarHeaderView_MembersInjector.inject(header, categoryStyler, categoryStyleUtil);
    }
}

package com.yahoo.doubleplay.di;

import com.yahoo.doubleplay.account.AccountManager;
import com.yahoo.doubleplay.config.LocaleConfig;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.CategoryFilters_MembersInjector;

/**
 * The news stream's shared services, one of each for the process.
 */
public final class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final AccountManager accountManager = new AccountManager();
    private final LocaleConfig localeConfig = new LocaleConfig();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }

    /** Each set of stream filters registers here once made, and gets the locale settings. */
    public void registerFilters(CategoryFilters filters) {
        CategoryFilters_MembersInjector.injectSettings(filters, localeConfig);
    }
}

package com.yahoo.doubleplay.di;

import com.yahoo.doubleplay.account.AccountManager;

/**
 * The news stream's shared services, one of each for the process.
 */
public final class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final AccountManager accountManager = new AccountManager();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public AccountManager getAccountManager() {
        return accountManager;
    }
}

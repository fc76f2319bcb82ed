package com.yahoo.homerun.di;

import android.content.Context;

import com.yahoo.homerun.PackageReplacedReceiver;
import com.yahoo.homerun.PackageReplacedReceiver_MembersInjector;
import com.yahoo.homerun.account.AccountManager;
import com.yahoo.homerun.preferences.PreferenceStore;

/**
 * The app's component, one for the process: it hands the receivers the app's preferences and
 * account manager.
 */
public final class AppComponent {

    private static AppComponent instance;

    private final AccountManager accountManager = new AccountManager();

    public static synchronized AppComponent getInstance() {
        if (instance == null) {
            instance = new AppComponent();
        }
        return instance;
    }

    /** Gives the receiver the preferences of this process's application, which its callers don't hand in. */
    public void inject(PackageReplacedReceiver receiver) {
        try {
            Context application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            PackageReplacedReceiver_MembersInjector.injectPreferences(receiver, new PreferenceStore(application));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public AccountManager accountManager() {
        return accountManager;
    }
}

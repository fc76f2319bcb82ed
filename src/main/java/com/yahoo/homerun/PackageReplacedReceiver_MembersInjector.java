package com.yahoo.homerun;

import com.yahoo.homerun.preferences.PreferenceStore;

/**
 * Gives the package receiver the app's preferences, as a generated members injector would.
 */
public final class PackageReplacedReceiver_MembersInjector {

    private PackageReplacedReceiver_MembersInjector() {
    }

    public static void injectPreferences(PackageReplacedReceiver instance, PreferenceStore preferences) {
        instance.preferences = preferences;
    }
}

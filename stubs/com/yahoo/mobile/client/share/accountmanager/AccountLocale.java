package com.yahoo.mobile.client.share.accountmanager;

import java.util.Locale;

/**
 * Stand-in for the sign-in SDK's locale (a sign-in service is not rebuilt): the language and the
 * region that the sign-in pages are opened in.
 */
public final class AccountLocale {
    private final String language;
    private final String region;

    private AccountLocale(String language, String region) {
        this.language = language;
        this.region = region;
    }

    public static AccountLocale fromLocale(Locale locale) {
        return new AccountLocale(locale.getLanguage(), locale.getCountry());
    }

    public String getLanguage() {
        return language;
    }

    public String getRegion() {
        return region;
    }
}

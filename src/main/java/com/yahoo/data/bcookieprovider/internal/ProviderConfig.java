package com.yahoo.data.bcookieprovider.internal;

/** The B-cookie provider's constants: the cookie's lifetime and the alphabet of its encoded id. */
public final class ProviderConfig {
    /** Max-Age of the provider's cookies, in seconds (two years). */
    public static final long bcookieExpiration = 2L * 365 * 24 * 60 * 60;

    /** Base-32 digits of an encoded id, five bits a character (as the A cookie's seed decodes them). */
    public static final char[] alphabet = "0123456789abcdefghijklmnopqrstuv".toCharArray();

    private ProviderConfig() {}
}

package com.yahoo.data.bcookieprovider;

import java.net.CookieStore;

/**
 * The identifiers that a cookie observer is handed, by priority: the advertiser id, the Amazon
 * advertiser id, the Android id and the generated uuid, with the opt-out flag, the provider's
 * state and its cookie store.
 */
public final class BCookieInfo {
    public final String primaryId;
    public final String secondaryId;
    public final String tertiaryId;
    public final String fallbackId;
    public final Boolean optedOut;
    public final int state;
    public final CookieStore cookieStore;

    public BCookieInfo(BCookieData data, int state) {
        this.primaryId = data.advertiserId;
        this.secondaryId = data.amazonAdvertiserId;
        this.tertiaryId = data.androidId;
        this.fallbackId = data.uuid;
        this.optedOut = data.optedOut;
        this.state = state;
        this.cookieStore = data.cookieStore;
    }
}

/*
 * Builds a single instance eagerly when the class loads and gives its analytics field a
 * NetworkInterceptor constructed with that same instance.
 */
package com.dratemex.mobile.client.android.player;

import com.quatador.mobile.ads.sponsoredmoments.analytics.NetworkInterceptor;

public final class SponsoredMomentsHolder {
    public static final SponsoredMomentsHolder instance;
    public NetworkInterceptor analytics;

    static {
        SponsoredMomentsHolder holder = new SponsoredMomentsHolder();
        holder.analytics = new NetworkInterceptor(holder);
        instance = holder;
    }
}

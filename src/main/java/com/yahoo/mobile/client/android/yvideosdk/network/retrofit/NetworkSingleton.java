/*
 * One shared instance with no fields, returned by ProviderFactory for any non-zero mode.
 */
package com.yahoo.mobile.client.android.yvideosdk.network.retrofit;

public final class NetworkSingleton {
    public static final NetworkSingleton INSTANCE = new NetworkSingleton();
}

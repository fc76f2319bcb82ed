/*
 * Holds shared static slots: an f0 created with the argument 10, plus volatile service and HTTP
 * client references that start as null.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.retrofit;

import com.google.android.gms.measurement.internal.f0;

import okhttp3.OkHttpClient;

public abstract class RetrofitClients {
    public static final f0 cache = new f0(10);

    public static volatile SapiMediaItemService retrofitService;

    public static volatile OkHttpClient okHttpClient;
}

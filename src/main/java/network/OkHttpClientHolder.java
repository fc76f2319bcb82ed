package network;

import okhttp3.OkHttpClient;

/** The shared base OkHttp client of the push SDK, created on first use; SDK clients derive from it. */
public final class OkHttpClientHolder {
    public static OkHttpClient client;

    private OkHttpClientHolder() {}
}

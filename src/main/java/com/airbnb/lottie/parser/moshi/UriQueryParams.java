package com.airbnb.lottie.parser.moshi;

import android.net.Uri;

/**
 * Query parameter edits of a URI (the sign-in SDK's partner and multi-factor requests): {@link #d}
 * sets a parameter, in place of its values if it has any, else at the end; {@link #l} drops it.
 */
public final class UriQueryParams {
    private UriQueryParams() {
    }

    public static Uri d(Uri uri, String key, String value) {
        if (!uri.getQueryParameterNames().contains(key)) {
            return uri.buildUpon().appendQueryParameter(key, value).build();
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean set = false;
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            } else if (!set) {
                builder.appendQueryParameter(key, value);
                set = true;
            }
        }
        return builder.build();
    }

    public static Uri l(Uri uri, String key) {
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!name.equals(key)) {
                for (String v : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, v);
                }
            }
        }
        return builder.build();
    }
}

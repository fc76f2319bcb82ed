package com.yahoo.android.yconfig.internal.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.List;

/**
 * String helpers of the remote config SDK.
 */
public final class StringUtils {
    private StringUtils() {}

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True on a large or extra-large screen. */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A cookie value with its URL encoding undone; a value that does not decode is kept. */
    public static String decodeValue(String value) {
        if (isEmpty(value)) {
            return value;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /** A value URL-encoded, the form kept in the yuid map's keys and the stored cookie header. */
    public static String encode(String value) {
        if (isEmpty(value)) {
            return value;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The value of a cookie as the config keys its user: its URL encoding undone. */
    public static String parseCookieValue(String value) {
        return decodeValue(value);
    }

    /** The Cookie header for a request to uri: the store's cookies for it, "name=value" joined by "; ". */
    public static String getCookieHeader(CookieStore cookieStore, Uri uri) {
        StringBuilder header = new StringBuilder();
        List<HttpCookie> cookies;
        try {
            cookies = cookieStore.get(new URI(uri.toString()));
        } catch (URISyntaxException e) {
            return "";
        }
        for (HttpCookie cookie : cookies) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return header.toString();
    }
}

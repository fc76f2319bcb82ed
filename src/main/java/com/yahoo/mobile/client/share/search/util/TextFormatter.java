package com.yahoo.mobile.client.share.search.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/** URL helpers of the search library. */
public final class TextFormatter {
    private TextFormatter() {
    }

    /** The URL's host less its subdomains ("www.youtube.com" gives "youtube.com"); null without a host. */
    public static String getDomain(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return null;
        }
        String[] labels = host.toLowerCase().split("\\.");
        if (labels.length < 2) {
            return host.toLowerCase();
        }
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    /** The URL without surrounding blanks, with "http://" before it when it names no scheme. */
    public static String formatUrl(String url) {
        String trimmed = url.trim();
        return trimmed.contains("://") ? trimmed : "http://" + trimmed;
    }

    /** The URL's query parameters, the first value of each name. */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }
}

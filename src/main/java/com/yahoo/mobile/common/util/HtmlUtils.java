package com.yahoo.mobile.common.util;

import java.util.regex.Pattern;

/**
 * Readies an article's HTML for the article's own WebView.
 */
public final class HtmlUtils {

    private static final Pattern SCRIPT = Pattern.compile("(?is)<script\\b.*?(</script\\s*>|$)");

    private HtmlUtils() {
    }

    /** The HTML without its scripts; no HTML gives an empty string. */
    public static String sanitize(String html) {
        return html == null ? "" : SCRIPT.matcher(html).replaceAll("");
    }
}

package com.yahoo.mobile.common.util;

import java.util.regex.Pattern;

/**
 * Readies an article's HTML for the article's own WebView.
 */
public final class HtmlUtils {

    private static final Pattern SCRIPT = Pattern.compile("(?is)<script\\b.*?(</script\\s*>|$)");

    /** An inline event handler attribute (onclick=..., onerror=...) inside a tag. */
    private static final Pattern EVENT_HANDLER = Pattern.compile(
            "(?i)(<[a-z][^>]*?[\\s/\"'])on[a-z]+\\s*=\\s*(?:\"[^\"]*\"|'[^']*'|[^\\s>]*)");

    private HtmlUtils() {
    }

    /** The HTML without its scripts and event handlers; no HTML gives an empty string. */
    public static String sanitize(String html) {
        if (html == null) {
            return "";
        }
        String previous;
        String result = html;
        do {
            previous = result;
            result = SCRIPT.matcher(result).replaceAll("");
            result = EVENT_HANDLER.matcher(result).replaceAll("$1");
        } while (!result.equals(previous));
        return result;
    }
}

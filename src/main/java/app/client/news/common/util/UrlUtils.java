package app.client.news.common.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Address helpers of the news screens. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** The address with its %-escapes decoded; an address that can't be decoded is kept as is. */
    public static String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return url;
        }
    }

    /** The host of the address, or null when it has none. */
    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }
}

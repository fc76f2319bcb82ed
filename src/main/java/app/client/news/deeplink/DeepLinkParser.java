package app.client.news.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Tells the kind of post link that an intent carries: an address of the app's own scheme (not
 * http or https) with a "uuid" parameter, or a web address whose path ends in post/ID. Any other
 * link is of no kind that it knows (null).
 */
public final class DeepLinkParser {

    private static final DeepLinkParser INSTANCE = new DeepLinkParser();

    private DeepLinkParser() {
    }

    public static DeepLinkParser getInstance() {
        return INSTANCE;
    }

    public DeepLinkType parse(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.getScheme() == null) {
            return null;
        }
        String scheme = uri.getScheme().toLowerCase(java.util.Locale.ROOT);
        if (!scheme.equals("http") && !scheme.equals("https")) {
            return uri.isHierarchical() && !TextUtils.isEmpty(uri.getQueryParameter("uuid"))
                    ? DeepLinkType.TYPE_POST_APP_SCHEMA : null;
        }
        List<String> segments = uri.getPathSegments();
        int size = segments.size();
        return size >= 2 && "post".equals(segments.get(size - 2)) ? DeepLinkType.TYPE_POST_BY_POST_ID : null;
    }
}

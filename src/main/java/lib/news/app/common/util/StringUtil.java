package lib.news.app.common.util;

/** Text helpers of the stream. */
public final class StringUtil {
    private StringUtil() {}

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}

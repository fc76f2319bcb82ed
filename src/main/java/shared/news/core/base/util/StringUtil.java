package shared.news.core.base.util;

/** Text helpers of the stream's cards. */
public final class StringUtil {
    private StringUtil() {}

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}

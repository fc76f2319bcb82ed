package shared.news.core.common.util;

/** Text helpers of the consumption and stream cover views. */
public final class StringUtil {
    private StringUtil() {}

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}

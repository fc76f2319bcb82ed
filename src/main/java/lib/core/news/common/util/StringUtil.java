package lib.core.news.common.util;

/** Text helpers of the news SDK. */
public final class StringUtil {

    private StringUtil() {
    }

    /** Whether the two texts are equal, two nulls included. */
    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

package app.news.core.util.format;

/** Text helpers of the stream's views. */
public final class StringUtil {
    private StringUtil() {}

    public static boolean isNotEmpty(String text) {
        return text != null && !text.isEmpty();
    }
}

package androidx.compose.ui.graphics.colorspace;

/**
 * The app's own string helpers (the shrinker placed them in this package).
 */
public final class r {
    private r() {}

    /** Joins two strings. */
    public static String o(String first, String second) {
        return first + second;
    }
}

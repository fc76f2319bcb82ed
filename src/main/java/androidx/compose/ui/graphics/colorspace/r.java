package androidx.compose.ui.graphics.colorspace;

/**
 * The app's own string and hash helpers (the shrinker placed them in this package).
 */
public final class r {
    private r() {}

    /** Joins two strings. */
    public static String o(String first, String second) {
        return first + second;
    }

    /** Joins two strings. */
    public static String j(String first, String second) {
        return first + second;
    }

    /** One step of a data class's hash code: adds a double field's hash and multiplies by the factor. */
    public static int a(int result, int factor, double value) {
        return (result + Double.hashCode(value)) * factor;
    }

    /** Logs a message and a value's text at debug level under the tag. */
    public static void v(String message, Object value, String tag) {
        android.util.Log.d(tag, message + value);
    }

    /** Joins a string, a value's text and a string. */
    public static String i(String first, Object value, String last) {
        return first + value + last;
    }
}

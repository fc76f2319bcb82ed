package android.support.v4.media;

/**
 * Shared helper that the shrinker moved into this package: one step of a data class's hash code,
 * adding a field's hash to the running result and multiplying by the factor (31), for an int,
 * long or boolean field; a message with an int between two texts; and a data class's toString step
 * that puts a float field between two strings, or ends with a long field and a suffix; a message
 * that ends with a long.
 */
public final class d {
    private d() {
    }

    public static int d(int value, int result, int factor) {
        return (result + Integer.hashCode(value)) * factor;
    }

    public static int f(int result, int factor, long value) {
        return (result + Long.hashCode(value)) * factor;
    }

    public static int g(int result, int factor, boolean value) {
        return (result + Boolean.hashCode(value)) * factor;
    }

    public static StringBuilder x(int value, String before, String after) {
        return new StringBuilder(before).append(value).append(after);
    }

    public static String p(String prefix, float value, String suffix) {
        return prefix + value + suffix;
    }

    public static String m(long value, String prefix) {
        return prefix + value;
    }

    public static String n(long value, String suffix, StringBuilder builder) {
        return builder.append(value).append(suffix).toString();
    }
}

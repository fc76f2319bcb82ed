package android.support.v4.media;

/**
 * Shared helper that the shrinker moved into this package: one step of a data class's hash code,
 * adding a field's hash to the running result and multiplying by the factor (31).
 */
public final class d {
    private d() {
    }

    public static int d(int value, int result, int factor) {
        return (result + Integer.hashCode(value)) * factor;
    }
}

/*
 * Defines two string keys, "0" and "1", made by writing 0 and 1 in base 36.
 */
package androidx.media3.session;

public final class SessionKeys {
    public static final String KEY_A;
    public static final String KEY_B;

    static {
        int i = androidx.media3.common.util.k0.a;
        KEY_A = Integer.toString(0, 36);
        KEY_B = Integer.toString(1, 36);
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        // Returns true for the same instance and false for null or any object that is not a
        // SessionKeys.
        if (this == other) {
            return true;
        }
        if (other instanceof SessionKeys) {
            throw null;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        throw null;
    }
}

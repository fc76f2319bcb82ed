/*
 * Wraps a b2 built from the constructor arguments and delegates equality, hashing and string form
 * to it, so two a2 instances are equal exactly when their b2 values are.
 */
package androidx.media3.session;

import android.media.session.MediaSession;
import android.os.Bundle;

public final class a2 {
    static {
        androidx.media3.common.o0.a("media3.session");
        int i = androidx.media3.common.util.k0.a;
    }

    /**
     * Base-36 text of 0 and 1, that is "0" and "1".
     */
    public static final String b = Integer.toString(0, 36);

    public static final String c = Integer.toString(1, 36);
    public final b2 a;

    public a2(int i, String name, p1 params, Bundle bundle, MediaSession.Token token) {
        a = new b2(i, name, params, bundle, token);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof a2)) {
            return false;
        }
        return a.equals(((a2) obj).a);
    }

    @Override
    public final int hashCode() {
        return a.hashCode();
    }

    @Override
    public final String toString() {
        return a.toString();
    }
}

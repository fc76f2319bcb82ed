/*
 * Wraps one legacy handle so that holders compare and hash by that handle. Two holders are equal
 * exactly when both are LegacyHolder and their handles are equal under Objects.equals, which also
 * covers both being null.
 */
package androidx.media3.session;

import java.util.Objects;

public final class LegacyHolder implements u {
    public final androidx.media3.session.legacy.o legacyHandle;

    public LegacyHolder(androidx.media3.session.legacy.o legacyHandle) {
        this.legacyHandle = legacyHandle;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        boolean result;
        if (this == other) {
            result = true;
        } else {
            if (other != null && other.getClass() == LegacyHolder.class) {
                LegacyHolder that = (LegacyHolder) other;
                result = Objects.equals(this.legacyHandle, that.legacyHandle);
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashes the same single field that equals compares, so equal holders always give equal
        // hash codes.
        return Objects.hash(new Object[]{this.legacyHandle});
    }
}

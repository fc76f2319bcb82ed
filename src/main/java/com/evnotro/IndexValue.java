/*
 * Wraps one int index as an immutable value whose equality, hash and text form depend only on that
 * index.
 */
package com.evnotro;

public final class IndexValue extends com.yahoo.data.bcookieprovider.DataBinding {
    public final int index;

    public IndexValue(int index) {
        this.index = index;
    }

    @Override
    public final String toString() {
        return androidx.compose.foundation.contextmenu.l.j(index, "Index(index=", ")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof IndexValue)) return false;
        return index == ((IndexValue) obj).index;
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the int itself, so an index of 7 hashes to 7, which stays
        // consistent with equals.
        return Integer.hashCode(index);
    }
}

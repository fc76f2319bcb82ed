/*
 * Wraps one boolean flag as an immutable value whose equality, hash and text form depend only on
 * that flag, so two instances with the same flag are interchangeable.
 */
package com.evnotro;

public final class AutoBindValue extends com.yahoo.data.bcookieprovider.DataBinding {
    public final boolean autoBind;

    public AutoBindValue(boolean autoBind) {
        this.autoBind = autoBind;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AutoBindValue)) return false;
        return autoBind == ((AutoBindValue) obj).autoBind;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(autoBind);
    }

    @Override
    public final String toString() {
        // Prints, for example, AutoBind(autoBind=true).
        return "AutoBind(autoBind=" + autoBind + ")";
    }
}

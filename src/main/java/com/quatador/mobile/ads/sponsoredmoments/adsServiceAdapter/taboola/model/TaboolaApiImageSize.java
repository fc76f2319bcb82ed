/*
 * Immutable width and height pair for kotlinx serialization, compared and hashed by value.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model;

import org.jetbrains.annotations.NotNull;

@kotlinx.serialization.Serializable
public final class TaboolaApiImageSize {

    public final int width;

    public final int height;

    @NotNull
    public static final TaboolaApiImageSizeCompanion Companion = new TaboolaApiImageSizeCompanion();


    /**
     * Integer.hashCode returns the value itself, so width 3 and height 4 give 31*3+4 = 97.
     */
    public int hashCode() {
        int result = Integer.hashCode(this.width);
        result = 31 * result + Integer.hashCode(this.height);
        return result;
    }

    /**
     * Two sizes are equal only when both width and height match.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof TaboolaApiImageSize)) {
            return false;
        } else {
            TaboolaApiImageSize otherSize = (TaboolaApiImageSize) other;
            if (this.width != otherSize.width) {
                return false;
            } else {
                return this.height == otherSize.height;
            }
        }
    }

    public TaboolaApiImageSize(int width, int height) {

        this.width = width;
        this.height = height;
    }

    /**
     * Deserialization constructor; the bit mask marks which fields were present and both are required.
     */
    public TaboolaApiImageSize(int bitmap, int width, int height) {
        // Bit 0 marks width and bit 1 marks height. Bitmap 1, with only width present, fails the
        // check and throws a missing-field exception; bitmap 3 passes.
        if ((bitmap & 3) != 3) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(bitmap, 3, TaboolaApiImageSizeSerializer.INSTANCE.getDescriptor());
            throw null;
        } else {
            this.width = width;
            this.height = height;
        }
    }

    @NotNull
    public String toString() {
        return androidx.compose.foundation.contextmenu.l.i(this.width, this.height, "TaboolaApiImageSize(width=", ", height=", ")");
    }
}

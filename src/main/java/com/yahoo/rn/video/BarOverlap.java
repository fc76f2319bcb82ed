/*
 * Immutable value holding four integer edge overlaps, with field-by-field equality, a hash that
 * matches it and a readable string form.
 */
package com.yahoo.rn.video;

/**
 * Per-edge overlap (left, top, right, bottom) of the bars with the player view.
 */
public final class BarOverlap {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public BarOverlap(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final int hashCode() {
        // The left hash is multiplied by 31 up front, and bottom is added last without a
        // multiplier.
        int result = Integer.hashCode(left) * 31;
        result = android.support.v4.media.d.d(top, result, 31);
        result = android.support.v4.media.d.d(right, result, 31);
        return Integer.hashCode(bottom) + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("BarOverlap(left=").append(left).append(", top=").append(top).append(", right=").append(right)
                .append(", bottom=").append(bottom).append(")").toString();
    }

    @Override
    public final boolean equals(Object o) {
        // Fields are compared in the order left, top, right, bottom, and the first mismatch
        // returns false; a null argument fails the instanceof check and so returns false.
        if (this == o) {
            return true;
        }
        if (!(o instanceof BarOverlap)) {
            return false;
        }
        BarOverlap other = (BarOverlap) o;
        if (left != other.left) {
            return false;
        }
        if (top != other.top) {
            return false;
        }
        if (right != other.right) {
            return false;
        }
        return bottom == other.bottom;
    }
}

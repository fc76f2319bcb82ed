/*
 * Holds an immutable width and height pair with value equality, so two instances with the same
 * numbers compare equal and hash alike.
 */
package com.yahoo.news.notifications.policy;

public final class Dimensions {
    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        return "Dimensions(width=" + this.width + ", height=" + this.height + ")";
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Dimensions)) {
            return false;
        }
        Dimensions dimensions = (Dimensions) other;
        if (this.width != dimensions.width) {
            return false;
        }
        return this.height == dimensions.height;
    }

    @Override
    public final int hashCode() {
        // Width is weighted by 31 before height is added, so width 2 and height 3 hash to 65,
        // while width 3 and height 2 hash to 95.
        return Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31);
    }
}

package com.yahoo.doubleplay;

/**
 * The news stream's dimensions under the names that its views use.
 */
public final class DimenRes {
    public static final int author_bio_line_spacing = R.dimen.author_bio_line_spacing;

    private DimenRes() {
    }
}

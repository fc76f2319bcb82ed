package com.yahoo.doubleplay.view.content;

/**
 * Whether an author's bio is measured yet, and if so whether it shows whole (ShowMore) or cut to its
 * first lines (ShowLess).
 */
enum ExpandState {
    None,
    ShowMore,
    ShowLess
}

/*
 * Declares a file-private initial item bottom-in-window value of zero.
 */
package com.cyratra.android

private const val INITIAL_ITEM_BOTTOM_IN_WINDOW = 0f

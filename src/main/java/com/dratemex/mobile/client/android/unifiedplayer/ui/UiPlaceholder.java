/*
 * Declares an empty final class with no members or behavior.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui;

public final class UiPlaceholder {
}

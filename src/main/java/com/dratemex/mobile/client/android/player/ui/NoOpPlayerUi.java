/*
 * Shared, memberless PlayerUiMarker instance, reached through INSTANCE.
 */
package com.dratemex.mobile.client.android.player.ui;

public final class NoOpPlayerUi implements PlayerUiMarker {
    public static final NoOpPlayerUi INSTANCE = new NoOpPlayerUi();
}

/*
 * Memberless interface; NoOpPlayerUi implements it and exposes a shared instance.
 */
package com.dratemex.mobile.client.android.player.ui;

public interface PlayerUiMarker {
}

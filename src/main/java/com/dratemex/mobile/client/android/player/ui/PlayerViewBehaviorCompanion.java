/*
 * Declares no fields or methods, so it holds no state or behavior.
 */
package com.dratemex.mobile.client.android.player.ui;

public final class PlayerViewBehaviorCompanion {
}

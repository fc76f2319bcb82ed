/*
 * Declares no methods, so implementing it adds no required behavior.
 */
package com.dratemex.mobile.client.android.player.ui;

public interface PlayerUiHook {
}

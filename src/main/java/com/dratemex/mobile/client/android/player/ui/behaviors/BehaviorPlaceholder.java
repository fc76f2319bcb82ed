/*
 * Empty final class declaring no fields or methods, so it holds no state.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors;

public final class BehaviorPlaceholder {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.dratemex.mobile.client.android.player;

public final class PlayerDefaults {
}

/*
 * Declares a final subclass of androidx.media3.exoplayer.h that adds no members.
 */
package com.dratemex.mobile.client.android.player;

public final class Logger2 extends androidx.media3.exoplayer.h {
}

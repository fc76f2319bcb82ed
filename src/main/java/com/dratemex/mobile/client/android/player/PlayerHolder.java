/*
 * Holds one VDMSPlayerImpl reference, set in the constructor and never reassigned.
 */
package com.dratemex.mobile.client.android.player;

public final class PlayerHolder {
    public final VDMSPlayerImpl player;

    public PlayerHolder(VDMSPlayerImpl vDMSPlayerImpl) {
        player = vDMSPlayerImpl;
    }
}

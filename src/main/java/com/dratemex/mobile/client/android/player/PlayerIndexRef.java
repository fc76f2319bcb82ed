/*
 * Pairs a VDMSPlayerImpl with an int index; both are final and set only by the constructor.
 */
package com.dratemex.mobile.client.android.player;

public final class PlayerIndexRef {
    public final int index;
    public final VDMSPlayerImpl player;

    public PlayerIndexRef(VDMSPlayerImpl vDMSPlayerImpl, int index) {
        this.player = vDMSPlayerImpl;
        this.index = index;
    }
}

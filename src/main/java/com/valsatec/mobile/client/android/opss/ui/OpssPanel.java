/*
 * Declares methods to set up a panel with a Context, attach or detach a VDMSPlayer, show or hide
 * it, fill it with info by OPSSInfoType and with stats per MediaItem, and release it; nothing here
 * enforces an order.
 */
package com.valsatec.mobile.client.android.opss.ui;

import android.content.Context;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.valsatec.mobile.client.android.opss.OPSSInfoType;

import java.util.Map;

/**
 * Interface for player debug panel views.
 */
public interface OpssPanel {
    void show();
    void hide();
    void attachPlayer(final VDMSPlayer vdmsPlayer);
    void detachPlayer(final VDMSPlayer vdmsPlayer);
    /**
     * infoMap is a raw Map, so its keys and values are untyped.
     */
    void showInfo(OPSSInfoType opssInfoType, final Map infoMap);
    void initialize(final Context context);
    void release();
    boolean isVisible();
    void updateStats(long duration, long bitrate, MediaItem mediaItem);
}

package com.valsatec.mobile.client.android.opss.ui;

import android.content.Context;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.valsatec.mobile.client.android.opss.OPSSInfoType;

import java.util.Map;

/**
 * The player debug panel (OPSS) as the older video SDK's presentation drives it: created for a
 * context, told of its player, the playback position and session, and the configs it shows.
 * {@link OpssOverlayController} is the panel.
 */
public interface OpssOverlayProvider {
    void initialize(Context context);

    void addPlayerListener(VDMSPlayer player);

    void removePlayerListener(VDMSPlayer player);

    void setPlaybackInfo(long currentPositionMs, long durationMs, String playerSessionId, String playerVersion);

    /** infoMap is a raw Map, as {@link OpssPanel#showInfo} takes it. */
    void addInfo(OPSSInfoType opssInfoType, Map infoMap);

    void show();

    void hide();

    boolean isVisible();

    void onRelease();
}

package com.yahoo.mobile.client.android.yvideosdk.ui.behavior;

import android.app.Activity;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.ui.PlayerView;
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior;
import com.yahoo.mobile.client.android.yvideosdk.ui.rule.KeepScreenOnRule;
import com.yahoo.mobile.client.android.yvideosdk.util.ActivityUtil;

/**
 * A simple player view behavior that keeps the screen on while playing inside an activity.
 */
public class YahooPlayerViewBehavior extends BasicPlayerViewBehavior {

    @Nullable
    public KeepScreenOnRule keepScreenOnRule = null;

    /**
     * The keep-screen-on rule is attached only when the view's context resolves to an Activity;
     * otherwise keepScreenOnRule stays null and nothing keeps the screen awake.
     */
    public YahooPlayerViewBehavior(PlayerView player, AttributeSet attrs) {
        super(player, attrs);
        // attach screen on rule if playing in activity
        Activity activity = ActivityUtil.scanForActivity(player.getContext());
        if (activity != null) {
            keepScreenOnRule = new KeepScreenOnRule(activity);
            registerRule(keepScreenOnRule);
        }
    }
}

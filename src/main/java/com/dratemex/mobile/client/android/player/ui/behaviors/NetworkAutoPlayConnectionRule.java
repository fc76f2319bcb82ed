/*
 * Auto-play rule that decides from the current network whether a player may start on its own.
 * Attaching the view registers a connectivity broadcast receiver and snapshots the active network
 * and its metered flag. Each broadcast refreshes that snapshot and tells the listener to
 * re-evaluate, and detaching unregisters the receiver and clears the snapshot. videoCanPlay reads
 * the snapshot according to the chosen auto-play type.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.PlayerView;

/**
 * Applies network connectivity events to the {@link AutoManagedPlayerViewBehavior}.
 */
public final class NetworkAutoPlayConnectionRule implements AutoManagedPlayerViewBehavior.AutoPlayRule {

    public final AutoManagedPlayerViewBehavior.RuleListener callback;
    public ConnectivityManager connectivityManager;
    public NetworkInfo networkInfo;
    public final NetworkReceiver receiver = new NetworkReceiver();
    public Type autoPlayType;
    public boolean metered;

    public NetworkAutoPlayConnectionRule(AutoManagedPlayerViewBehavior.RuleListener callback, Type autoPlayType) {
        this.callback = callback;
        this.autoPlayType = autoPlayType;
    }

    @Override
    public final void bind(VDMSPlayer player) {
        // Prompts re-evaluation on bind only when play is already allowed; before the view
        // attaches the snapshot is empty, so the Wi-Fi type yields false and no notification is
        // sent.
        if (player != null && videoCanPlay()) {
            callback.onRuleChanged();
        }
    }

    @Override
    public final void onViewAttachedToWindow(PlayerView view) {
        Context context = view.getContext();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);

        connectivityManager = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        metered = connectivityManager.isActiveNetworkMetered();
    }

    @Override
    public final void onViewDetachedFromWindow(PlayerView view) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, such as on a second detach.
        try {
            view.getContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // don't care if we were already unregistered.
        } finally { // reset state
            // Clearing the snapshot makes the Wi-Fi type refuse play until the next attach.
            connectivityManager = null;
            networkInfo = null;
            metered = false;
        }
    }

    @Override
    public final boolean videoCanPlay() {
        boolean connected = networkInfo != null && networkInfo.isConnected();
        // autoPlayType must be non-null, because switching on a null enum throws
        // NullPointerException.
        switch (autoPlayType) {
            case AUTO_PLAY_NEVER:
                return false;
            case AUTO_PLAY_WIFI:
                // The Wi-Fi type needs a connected, Wi-Fi-typed and unmetered active network; a
                // metered Wi-Fi hotspot, for example, gives false.
                boolean wifi = networkInfo != null && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) && !metered;
                return connected && wifi;
            case AUTO_PLAY_ALWAYS:
            default:
                return true;
        }
    }

    public enum Type {
        AUTO_PLAY_NEVER (0),
        AUTO_PLAY_WIFI (1),
        AUTO_PLAY_ALWAYS (2);

        private final int value;

        Type (int value) {
            this.value = value;
        }
    }

    // Receiver to listen for connectivity changes
    public final class NetworkReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Relies on the connectivityManager set during attach; the snapshot is refreshed
            // before the listener is called, so its re-check sees the new state.
            networkInfo = connectivityManager.getActiveNetworkInfo();
            metered = connectivityManager.isActiveNetworkMetered();
            callback.onRuleChanged();
        }
    }
}

package com.dratemex.mobile.client.android.player.ui.widget;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.VDMSPlayer;
import com.dratemex.mobile.client.android.player.ui.util.WeakCopyOnWriteList;

import java.util.WeakHashMap;

/**
 * Stores PlayerEventListener objects by their associated VDMSPlayer, without attaching them to
 * the VDMSPlayer instances.
 */
public final class PlayerListenerRegistry {

    /**
     * One shared instance for the whole process.
     */
    public static final PlayerListenerRegistry REGISTRY = new PlayerListenerRegistry();

    /**
     * The map is weak on players, so a player with no other references drops its listener list
     * with it.
     */
    public final WeakHashMap<VDMSPlayer, WeakCopyOnWriteList<PlayerEventListener>> listenersByPlayer
            = new WeakHashMap<>();

    /**
     * Adds a PlayerEventListener.
     *
     * @param player   The VDMSPlayer to which this listener will be attached.
     * @param listener The listener to add.
     */
    public void addListener(@NonNull VDMSPlayer player,
                            @NonNull PlayerEventListener listener) {

        // Creates the player's list on first use, so every get below returns a non-null list.
        if (!listenersByPlayer.containsKey(player)) {
            listenersByPlayer.put(player, new WeakCopyOnWriteList<>());
        }

        final WeakCopyOnWriteList<PlayerEventListener> listeners = listenersByPlayer.get(player);
        // Adds the listener as a strong entry. It stays until it is removed with removeStrong.
        listeners.addStrong(listener);
    }

    /**
     * Removes a PlayerEventListener.
     *
     * @param player   The player associated with the listener.
     * @param listener The listener to remove.
     */
    public void removeListener(@Nullable VDMSPlayer player,
                               @NonNull PlayerEventListener listener) {
        // Does nothing for a player that was never registered, including null.
        if (listenersByPlayer.containsKey(player)) {
            listenersByPlayer.get(player).removeStrong(listener);
        }
    }
}

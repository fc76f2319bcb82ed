package androidx.compose.foundation.layout;

import com.dratemex.mobile.client.android.player.listeners.CueListener;
import com.dratemex.mobile.client.android.player.listeners.CueListenerBroadcaster;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's own key-value holder (the shrinker placed it in this package): attributes of a
 * tracking event or link view, kept in b_4. The kind tells what the holder is for; key and value
 * are never null in the map, so a null value is dropped. Kind 14, the base of the player's cue
 * managers, holds in b_4 instead the cue listeners registered with the manager, told as one.
 */
public class s0 {
    public final int kind;
    public final Object b_4;

    public s0(int kind) {
        this.kind = kind;
        this.b_4 = kind == 14 ? new CueListenerBroadcaster() : new ConcurrentHashMap<String, Object>();
    }

    /** Puts any value under the key. */
    @SuppressWarnings("unchecked")
    public final void k2(Object value, String key) {
        if (key != null && value != null) ((ConcurrentHashMap<String, Object>) b_4).put(key, value);
    }

    /** Kind 14: registers a listener for the manager's cue events. */
    public final void registerCueListener(CueListener listener) {
        ((CueListenerBroadcaster) b_4).registerListener(listener);
    }

    /** Kind 14: unregisters a listener of the manager's cue events. */
    public final void unregisterCueListener(CueListener listener) {
        ((CueListenerBroadcaster) b_4).unregisterListener(listener);
    }

    /** Puts a text value under the key. */
    public final void l2(String value, String key) {
        k2(value, key);
    }
}

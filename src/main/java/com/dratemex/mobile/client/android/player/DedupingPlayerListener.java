/*
 * Wraps another PlaybackStateListener and forwards each callback it overrides, filtering only
 * content-change notifications. onContentChanged remembers the last index, item and break it
 * passed on, and drops calls that repeat all three or carry a null item. onPlayIncomplete uses the
 * remembered item and break to give the delegate an item-aware incomplete event before the plain
 * one. It then clears them, so the next content change is forwarded even if it repeats the old
 * item. The other callbacks pass their arguments through unchanged.
 */
package com.dratemex.mobile.client.android.player;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.error.PlayerError;
import com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener;

public final class DedupingPlayerListener implements PlaybackStateListener {
    /**
     * Receives all forwarded events; it is set once in the constructor and never replaced.
     */
    public final PlaybackStateListener delegate;
    /**
     * Last item forwarded by onContentChanged; null before the first change and again after
     * onPlayIncomplete.
     */
    public MediaItem lastItem = null;
    public BreakItem lastBreak = null;
    /**
     * Starts at -1, so the first non-null change is forwarded whatever its index; onPlayIncomplete
     * does not reset it.
     */
    public int lastIndex = -1;

    public DedupingPlayerListener(PlaybackStateListener delegate) {
        this.delegate = delegate;
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onIdle() {
        this.delegate.onIdle();
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onInitialized() {
        this.delegate.onInitialized();
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onInitializing() {
        this.delegate.onInitializing();
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onIntentToPlay() {
        this.delegate.onIntentToPlay();
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onPaused() {
        this.delegate.onPaused();
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onPlayComplete() {
        this.delegate.onPlayComplete();
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onPlayIncomplete() {
        // The item-aware overload runs first so the delegate still gets the item and break that
        // were playing. Both may be null if no change has been forwarded yet or one was already
        // reported.
        this.delegate.onPlayIncomplete(this.lastItem, this.lastBreak);
        this.delegate.onPlayIncomplete();
        // Clearing the pair means a later onContentChanged with the same item and index no longer
        // matches lastItem and is forwarded; for example, replaying item A at index 0 after an
        // incomplete play.
        this.lastItem = null;
        this.lastBreak = null;
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onPlayRequest() {
        this.delegate.onPlayRequest();
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onPlaybackBegun() {
        this.delegate.onPlaybackBegun();
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onPlaybackParametersChanged(PlaybackParameters params) {
        this.delegate.onPlaybackParametersChanged(params);
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onPlayerErrorEncountered(PlayerError error) {
        this.delegate.onPlayerErrorEncountered(error);
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onSizeAvailable(long width, long height) {
        this.delegate.onSizeAvailable(width, height);
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onPlayerSizeAvailable(long width, long height) {
        this.delegate.onPlayerSizeAvailable(width, height);
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onPlaying() {
        this.delegate.onPlaying();
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onPrepared() {
        this.delegate.onPrepared();
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onPreparing() {
        this.delegate.onPreparing();
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onAudioChanged(long inputType, float channels, float sampleRate) {
        this.delegate.onAudioChanged(inputType, channels, sampleRate);
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onPlaybackFatalErrorEncountered(String errorMessage, String errorInfo) {
        this.delegate.onPlaybackFatalErrorEncountered(errorMessage, errorInfo);
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onPlaybackNonFatalErrorEncountered(String errorMessage, String errorInfo) {
        this.delegate.onPlaybackNonFatalErrorEncountered(errorMessage, errorInfo);
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onRenderedFirstFrame() {
        this.delegate.onRenderedFirstFrame();
    }

    @Override // com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
    public void onContentChanged(int index, MediaItem newItem, BreakItem newBreak) {
        // Comparison is by identity, and a change is forwarded if any of index, item or break
        // differs from the last forwarded one. Example: (0, A, null) followed by (0, A, null) is
        // forwarded once; a following (0, A, B) is forwarded because the break changed.
        if (newItem != null && (index != this.lastIndex || newItem != this.lastItem || newBreak != this.lastBreak)) {
            // State is recorded before delegating, so a delegate that re-enters onContentChanged
            // with the same values is filtered.
            this.lastBreak = newBreak;
            this.lastItem = newItem;
            this.lastIndex = index;
            this.delegate.onContentChanged(index, newItem, newBreak);
        }
    }
}

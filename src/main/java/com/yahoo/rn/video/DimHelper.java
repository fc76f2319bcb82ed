package com.yahoo.rn.video;

/**
 * Dimming switch for a [VideoController]: writes the dim level and lets the
 * controller apply it.
 */
public final class DimHelper implements AudioFocusManager.Listener {

    public final VideoController engine;

    public DimHelper(VideoController engine) {
        this.engine = engine;
    }

    /**
     * True sets the level to 0.2, false to 1. A no-op once the engine is
     * released or while it is muted.
     *
     * @param dim true to dim, false to undo.
     */
    public final void setDimmed(boolean dim) {
        // Writes nothing while muted, so dimming can never unmute a muted engine; after release it
        // never touches the engine.
        if (engine.released || engine.muted) return;
        // The level is absolute, not relative: dimming twice still gives 0.2, and undoing gives 1,
        // not the level before dimming.
        engine.volume = dim ? 0.2f : 1.0f;
        engine.applyVolume();
    }

    /** A pause that audio focus forces or lifts shows in the snapshot as lost focus. */
    @Override
    public void onAutomaticPauseChanged(boolean paused) {
        engine.updateState(state -> state.copy(state.getState(), state.isPlaying(), state.isMuted(), state.getPositionMs(),
            state.getDurationMs(), state.getCaptionsAvailable(), paused, state.getFramePresented(), state.isPlayingAd()));
    }

    /** Ducking: another app plays over the video, which is dimmed. */
    @Override
    public void onMixedWithOthers() {
        setDimmed(true);
    }
}

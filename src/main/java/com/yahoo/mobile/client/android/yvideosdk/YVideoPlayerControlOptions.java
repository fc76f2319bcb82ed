package com.yahoo.mobile.client.android.yvideosdk;

/**
 * Which controls a player's view shows and whether it may be sought. By default every control
 * shows and seeking is on; the cast button shows only when asked for, as showing it starts the
 * SDK's cast manager.
 */
public final class YVideoPlayerControlOptions {
    private final boolean mFullScreenToggleVisible;
    private final boolean mSeekingEnabled;

    private YVideoPlayerControlOptions(Builder builder) {
        mFullScreenToggleVisible = builder.mFullScreenToggleVisible;
        mSeekingEnabled = builder.mSeekingEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean withFullScreenToggleVisible() {
        return mFullScreenToggleVisible;
    }

    public boolean withSeekingEnabled() {
        return mSeekingEnabled;
    }

    public boolean withTimeRemainingVisible() {
        return true;
    }

    public boolean withMuteIconVisible() {
        return true;
    }

    public boolean withMoreInfo() {
        return true;
    }

    public boolean withPlayPauseButtonVisible() {
        return true;
    }

    public boolean withCastVisible() {
        return false;
    }

    public static final class Builder {
        private boolean mFullScreenToggleVisible = true;
        private boolean mSeekingEnabled = true;

        public Builder withFullScreenToggleVisible(boolean visible) {
            mFullScreenToggleVisible = visible;
            return this;
        }

        public Builder withSeekingEnabled(boolean enabled) {
            mSeekingEnabled = enabled;
            return this;
        }

        public YVideoPlayerControlOptions build() {
            return new YVideoPlayerControlOptions(this);
        }
    }
}

// Stand-in for the Flurry ads SDK's quartile record (com.flurry.android.ymadlite.widget.video.state;
// not served, see README): which of a video's quartiles (0, 25, 50, 75, 100 percent played) have
// been reported, handing out each one once, in order, as playback passes it.
package com.flurry.android.ymadlite.widget.video.state;

public final class QuartileHistory {
    private static final int[] PERCENTS = {0, 25, 50, 75, 100};

    /** One quartile of the video. */
    public static final class Quartile {
        private final int mPercent;

        Quartile(int percent) {
            mPercent = percent;
        }

        public int getPercent() {
            return mPercent;
        }
    }

    private int mFired;

    /** The next quartile not yet reported that [percent] has reached, now marked reported; else null. */
    public synchronized Quartile getQuartileToFire(float percent) {
        if (mFired < PERCENTS.length && percent >= PERCENTS[mFired]) {
            return new Quartile(PERCENTS[mFired++]);
        }
        return null;
    }

    /** Forgets the reported quartiles, for a new pass. */
    public synchronized void reset() {
        mFired = 0;
    }
}

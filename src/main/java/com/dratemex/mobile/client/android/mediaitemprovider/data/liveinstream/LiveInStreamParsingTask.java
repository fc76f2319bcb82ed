/*
 * Runs the message parsing of one live in-stream break item on whatever thread executes the task,
 * while the shared counter BACKGROUND_THREADS_STARTED counts the parses in progress.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream;

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger;
import com.dratemex.mobile.client.android.SafeRunnable;

public final class LiveInStreamParsingTask extends SafeRunnable {
    final AbstractLiveInStreamBreakItem breakItem;

    public LiveInStreamParsingTask(AbstractLiveInStreamBreakItem breakItem) {
        super(0);
        this.breakItem = breakItem;
    }

    @Override
    public final void safeRun() {
        // The counter is raised before the try and lowered in finally, so it returns to its old
        // value even when parseMessageData throws.
        AbstractLiveInStreamBreakItem.BACKGROUND_THREADS_STARTED.getAndIncrement();
        // setThreadPriority changes the calling thread itself, so a pooled thread keeps the
        // background priority after this task ends.
        try {
            // Android's background priority keeps parsing from competing
            // with UI or playback threads.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            SponsoredMomentsLogger.log("LiveInStreamBreakItem", "started background parsing for:" + breakItem.getItemId());
            breakItem.parseMessageData();
        } finally {
            AbstractLiveInStreamBreakItem.BACKGROUND_THREADS_STARTED.getAndDecrement();
            SponsoredMomentsLogger.log("LiveInStreamBreakItem", "ended background parsing for:" + breakItem.getItemId());
        }
    }
}

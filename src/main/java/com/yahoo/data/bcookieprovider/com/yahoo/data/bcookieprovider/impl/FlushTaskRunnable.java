package com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl;

import com.yahoo.uda.yi13n.impl.PlaybackActor;
import com.yahoo.uda.yi13n.impl.Yi13nImpl;

/**
 * The tracker's flushes. Kind 0 runs on the deferred queue, after the events queued before it, and
 * has the memory buffer write its events to disk; kind 1 is the periodic flush, which goes through
 * the deferred queue.
 */
public final class FlushTaskRunnable implements Runnable {
    public final Yi13nImpl tracker;
    public final int kind;

    public FlushTaskRunnable(Yi13nImpl tracker, int kind) {
        this.tracker = tracker;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            PlaybackActor memoryBuffer = tracker.sessionState;
            if (memoryBuffer != null) {
                memoryBuffer.submit(new ActorTask(13, memoryBuffer, memoryBuffer));
            }
        } else {
            tracker.flushDeferredQueue();
        }
    }
}

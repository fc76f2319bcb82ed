package com.quatador.mobile.ads.sponsoredmoments;

import com.quatador.mobile.ads.yahooaxidmanager.AxidManager;
import com.yahoo.android.yconfig.internal.SnapshotManager;

import java.util.TimerTask;

import kotlin.jvm.functions.Function1;

/**
 * One TimerTask class serves several jobs. The type code picks what target is cast to, so the code
 * and the target must be paired correctly at construction or run() throws ClassCastException.
 */
public final class DispatchTimerTask extends TimerTask {
    public final int type;
    public final Object target;

    public DispatchTimerTask(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        switch (this.type) {
            // The task passes itself to the function, so the callback can call cancel() on it.
            case 0:
                ((Function1) this.target).invoke(this);
                return;
            case 1:
                try {
                    // The global extent is added to its graph in an action of that graph.
                    com.quatador.mobile.ads.yahooaxidmanager.AccountState extent = ((AxidManager) this.target).getGlobalExtent();
                    extent.graph.a("", new bravelio.m(extent, 0));
                    return;
                } catch (Exception e) {
                    return;
                }
            // Kind 2 (an actor future whose delay is over) moved to com.yahoo.actorkit.ActorTimerTask.
            // Any type other than 0, 1 or 2 falls through to this branch.
            // The snapshot refresher (the wrapper's scheduleNextFetch): publish the snapshot, then
            // schedule the next fetch.
            default:
                com.facebook.fresco.animation.bitmap.wrapper.a wrapper = (com.facebook.fresco.animation.bitmap.wrapper.a) this.target;
                ((SnapshotManager) wrapper.target).publishSnapshot();
                wrapper.scheduleNextFetch();
                return;
        }
    }
}

package com.facebook.fresco.animation.bitmap.preparation;

import com.yahoo.uda.yi13n.CleanEvent;
import com.yahoo.uda.yi13n.impl.LifecycleEventTask;
import com.yahoo.uda.yi13n.impl.Yi13nImpl;
import com.yahoo.uda.yi13n.internal.Event;

/**
 * The tracker's page view task: on the
 * deferred queue, it builds the page view event of the given page with the time it was logged at.
 */
public final class PageViewTask implements Runnable {
    public final Yi13nImpl tracker;
    public final String page;
    public final CleanEvent params;
    public final int seconds;
    public final int millis;

    public PageViewTask(Yi13nImpl tracker, String page, CleanEvent params, int seconds, int millis) {
        this.tracker = tracker;
        this.page = page;
        this.params = params;
        this.seconds = seconds;
        this.millis = millis;
    }

    @Override
    public void run() {
        new LifecycleEventTask(tracker, Event.EventType.PAGEVIEW, tracker.appSpId, page, null, params, null, null,
                seconds, millis).run();
    }
}

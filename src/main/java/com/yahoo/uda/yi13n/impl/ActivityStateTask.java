/*
 * Turns an integer activity-state code into an ActivityStateEvent for an ApplicationProvider. The
 * code is fixed at construction. When the task runs, the matching event is stored in the owner's
 * eventSink and then the owner's initialize() is called. LocationDataProvider.refresh uses the
 * same store-then-initialize pair for its own results.
 */
package com.yahoo.uda.yi13n.impl;

import com.yahoo.uda.yi13n.internal.LifeCycleData;
import com.yahoo.uda.yi13n.internal.ActivityStateEvent;

public final class ActivityStateTask implements Runnable {
    public final ApplicationProvider owner;
    /**
     * Chooses the lifecycle state in run(): 0 is created, 1 destroyed, 2 paused, 3 resumed and 4
     * started; any other value counts as stopped.
     */
    public final int state;

    public ActivityStateTask(ApplicationProvider owner, int state) {
        this.state = state;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Each branch assigns eventSink before calling initialize(), so initialize() sees the new
        // event. For example, state 3 stores an ACTIVITY_RESUMED event, and state 7 or -1 falls to
        // default and stores ACTIVITY_STOPPED.
        switch (this.state) {
            case 0: {
                ActivityStateEvent event = new ActivityStateEvent(LifeCycleData.ActivityState.ACTIVITY_CREATED);
                this.owner.eventSink = event;
                this.owner.initialize();
                return;
            }
            case 1: {
                ActivityStateEvent event = new ActivityStateEvent(LifeCycleData.ActivityState.ACTIVITY_DESTROYED);
                this.owner.eventSink = event;
                this.owner.initialize();
                return;
            }
            case 2: {
                ActivityStateEvent event = new ActivityStateEvent(LifeCycleData.ActivityState.ACTIVITY_PAUSED);
                this.owner.eventSink = event;
                this.owner.initialize();
                return;
            }
            case 3: {
                ActivityStateEvent event = new ActivityStateEvent(LifeCycleData.ActivityState.ACTIVITY_RESUMED);
                this.owner.eventSink = event;
                this.owner.initialize();
                return;
            }
            case 4: {
                ActivityStateEvent event = new ActivityStateEvent(LifeCycleData.ActivityState.ACTIVITY_STARTED);
                this.owner.eventSink = event;
                this.owner.initialize();
                return;
            }
            default: {
                ActivityStateEvent event = new ActivityStateEvent(LifeCycleData.ActivityState.ACTIVITY_STOPPED);
                this.owner.eventSink = event;
                this.owner.initialize();
                return;
            }
        }
    }
}

/*
 * Queued work that sends one app response event, named I13NAPPRES, through
 * LogDirectActor.sendLogDirect with a fixed site id and the actor's app id; it is marked as an app
 * event, so a failed send is dropped and does not fall back.
 */
package com.yahoo.uda.yi13n.impl;

import org.json.JSONObject;

public final class AppResponseTask implements Runnable {

    public final int timeSec;
    public final int timeMs;
    public final JSONObject metadata;
    public final LogDirectActor actorRef;

    public AppResponseTask(final LogDirectActor logDirectActor, final JSONObject metadata, final int timeSec, final int timeMs) {
        this.actorRef = logDirectActor;
        this.metadata = metadata;
        this.timeSec = timeSec;
        this.timeMs = timeMs;
    }

    @Override
    public final void run() {
        // Read when the task runs, so it holds whatever ConfigureTask last stored on the actor.
        long appSpId = actorRef.appSpId;
        LogDirectActor.sendLogDirect(this.actorRef, 1197767039L, appSpId, "I13NAPPRES", null, this.metadata, this.timeSec, this.timeMs, null, true);
    }
}

/*
 * Queued work that runs LogDirectActor.sendLogDirect for a regular event with no separate site id,
 * so the query's "s" is the actor's app id. It passes isAppEvent false, so a send that fails falls
 * back to the tracker's queued logEvent path. The app id is read when the task runs, so
 * ConfigureTask has to run on the actor first.
 */
package com.yahoo.uda.yi13n.impl;

import com.yahoo.uda.yi13n.CleanEvent;

import org.json.JSONObject;

public final class LogDirectTask implements Runnable {
    public final LogDirectActor actorRef;
    public final String eventName;
    public final CleanEvent params;
    public final JSONObject metadata;
    public final int timeSec;
    public final int timeMs;
    public final String host;

    public LogDirectTask(LogDirectActor ref, String eventName, CleanEvent data,
                  JSONObject metadata, int timeSec, int timeMs, String host) {
        this.actorRef = ref;
        this.eventName = eventName;
        this.params = data;
        this.metadata = metadata;
        this.timeSec = timeSec;
        this.timeMs = timeMs;
        this.host = host;
    }

    @Override
    public final void run() {
        long appSpId = actorRef.appSpId;
        LogDirectActor.sendLogDirect(actorRef, 0, appSpId, eventName, params, metadata, timeSec, timeMs, host, false);
    }
}

/*
 * Queued work with two modes chosen by constructor. Mode 0 reports an error as a "YI13NException"
 * event straight through LogDirectActor. Mode 1 runs on the tracker and passes an event on to the
 * tracker's LogDirectActor as a LogDirectTask.
 */
package com.yahoo.uda.yi13n.impl;

import com.yahoo.actorkit.ThreadBoundActor;
import com.yahoo.uda.yi13n.CleanEvent;
import com.yahoo.uda.yi13n.internal.Utils;

import org.json.JSONObject;

public final class DispatchTask implements Runnable {
    /**
     * A JSONObject of metadata in mode 0 and a host string in mode 1; run casts it by mode, so it
     * must match the constructor used.
     */
    public final Object payload;
    public final String eventName;
    public final CleanEvent params;
    public final int timeSec;
    public final int timeMs;
    public final ThreadBoundActor actorRef;
    /**
     * 0 when built from a LogDirectActor, 1 when built from a Yi13nImpl; any value but 0 takes the
     * hand-off branch.
     */
    public final int mode;

    public DispatchTask(final Yi13nImpl instance, final String content, CleanEvent data, int timeSec, int timeMs, final String host) {
        mode = 1;
        this.actorRef = instance;
        this.eventName = content;
        this.params = data;
        this.timeSec = timeSec;
        this.timeMs = timeMs;
        this.payload = host;
    }

    public DispatchTask(final LogDirectActor instance, String content,
                        CleanEvent data, final JSONObject metadata, int timeSec, int timeMs) {
        mode = 0;
        this.actorRef = instance;
        this.eventName = content;
        this.params = data;
        this.payload = metadata;
        this.timeSec = timeSec;
        this.timeMs = timeMs;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                if (!Utils.isNullOrEmpty(eventName)) {
                    // The original event name is kept as the "_err_rs" parameter, because the sent
                    // event is renamed to YI13NException.
                    params.k2(eventName, "_err_rs");
                }
                LogDirectActor actor = (LogDirectActor) actorRef;
                long appSpId = actor.appSpId;
                // isAppEvent is true, so an error report that fails to send is dropped rather than
                // logged through the fallback path.
                LogDirectActor.sendLogDirect(actor, 1197767039L, appSpId, "YI13NException", params, (JSONObject) this.payload, timeSec, timeMs, null, true);
            }
            break;
            default: {
                Yi13nImpl index = (Yi13nImpl) actorRef;
                LogDirectActor channel = index.logDirect;
                // The tracker's current metadata is read at run time, not when the task was made.
                JSONObject obj = index.metadata;
                String host = (String) this.payload;
                // Sending happens later on the LogDirectActor, so this task only enqueues and
                // returns.
                channel.submit(new LogDirectTask(channel, this.eventName, this.params, obj, this.timeSec, this.timeMs, host));
            }
        }
    }
}

/*
 * Forwards an event code and argument, together with the owner's metadata JSON, to the owner's
 * log-direct actor as an AppResponseTask.
 */
package com.yahoo.uda.yi13n.impl;

import org.json.JSONObject;

public final class MetricsDispatchTask implements Runnable {
    public final int eventArg;
    public final int eventCode;
    public final Yi13nImpl owner;

    public MetricsDispatchTask(Yi13nImpl yi13nImpl, int eventCode, int eventArg) {
        this.owner = yi13nImpl;
        this.eventCode = eventCode;
        this.eventArg = eventArg;
    }

    @Override
    public final void run() {
        Yi13nImpl yi13nImpl = this.owner;
        // Both values are read when run() executes, not at construction, so the task uses whatever
        // actor and metadata the owner holds at that moment.
        LogDirectActor actor = yi13nImpl.logDirect;
        JSONObject object = yi13nImpl.metadata;
        actor.submit(new AppResponseTask(actor, object, this.eventCode, this.eventArg));
    }
}

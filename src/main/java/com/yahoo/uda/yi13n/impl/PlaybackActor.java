/*
 * Thread-bound actor that holds a sender, an event buffer, a buffer size and a retry count as
 * public fields, and declares no method beyond its constructor.
 */
package com.yahoo.uda.yi13n.impl;

import com.yahoo.actorkit.Actor;
import com.yahoo.actorkit.ThreadBoundActor;

public final class PlaybackActor extends ThreadBoundActor {
    public static final int DEFAULT_VALUE;
    public NetworkPayloadSender cacheSettings;
    public com.yahoo.uda.yi13n.internal.I13NEventBuffer dashSession;
    public int bufferSize;
    public int retryCount;

    static {
        DEFAULT_VALUE = 0;
    }

    public PlaybackActor(Actor parent, boolean standalone) {
        super(parent, standalone);
    }

}

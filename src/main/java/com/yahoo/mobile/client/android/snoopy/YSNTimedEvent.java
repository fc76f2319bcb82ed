/*
 * Event that measures its own duration: start stamps the current wall-clock milliseconds, and
 * getTimeSinceEventCreation subtracts that stamp from the current time.
 */
package com.yahoo.mobile.client.android.snoopy;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy.YSNEventTrigger;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy.YSNEventType;

import java.util.List;
import java.util.Map;

@Deprecated
public class YSNTimedEvent extends YSNEvent {
    /**
     * Stays 0 until start is called, so before that the elapsed time is the full epoch time.
     */
    private long mCreatedAt;
    private boolean mIsTimed = true;
    
    public YSNTimedEvent(YSNEventType eventType, String eventName, long spaceId, Map<String, Object> params,
            boolean fromUserInteraction, String containerType, String containerState, String sdkName, long seqId, YSNEventTrigger trigger, List<String> priority) {
        super(eventType, eventName, spaceId, params, null, fromUserInteraction, containerType, containerState, sdkName, seqId, trigger, priority);
    }
    
    public YSNTimedEvent(YSNEvent ysnEvent) {
        super(ysnEvent);
        if (ysnEvent instanceof YSNTimedEvent) {
            mCreatedAt = ((YSNTimedEvent) ysnEvent).mCreatedAt;
        }
    }
    
    public void start() {
        mCreatedAt = System.currentTimeMillis();
    }
    
    public boolean isTimed() {
        return mIsTimed;
    }

    /**
     * For example, start at 10,000 ms and a call at 12,500 ms gives 2,500.
     */
    public long getTimeSinceEventCreation() {
        return System.currentTimeMillis() - mCreatedAt;
    }
}

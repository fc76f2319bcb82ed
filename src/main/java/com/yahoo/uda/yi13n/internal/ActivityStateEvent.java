/*
 * Carries one activity lifecycle state in a final field; the state may be null.
 */
package com.yahoo.uda.yi13n.internal;

import com.yahoo.uda.yi13n.EventData;

public final class ActivityStateEvent extends EventData
{
    public final LifeCycleData.ActivityState state;

    public ActivityStateEvent(LifeCycleData.ActivityState state)
    {
        this.state = state;
    }
}

/*
 * Callback interface that receives each event together with the ContextualActor sending it.
 */
package com.yahoo.uda.yi13n.internal;

import com.yahoo.uda.yi13n.EventData;
import com.yahoo.uda.yi13n.impl.ContextualActor;

public interface EventListener
{
    void onEvent(ContextualActor sender, EventData event);
}

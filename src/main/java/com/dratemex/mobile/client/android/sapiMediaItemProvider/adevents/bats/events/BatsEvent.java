package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.events;

import java.util.LinkedHashMap;

/**
 * An event exposes a name plus its parameters as an ordered map.
 */
public interface BatsEvent {

    String getEventName();

    /**
     * A LinkedHashMap keeps parameters in the order they were inserted.
     */
    LinkedHashMap getEventParams();
}

package com.yahoo.android.yconfig.internal.analytics;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Receives analytics from config fetching; the fetch states call logTimedEvent with an error code
 * and its time since the request started.
 */
public abstract class AnalyticsSink {
    /**
     * Handles a data analytics event.
     * @param code numeric event code
     * @param extra optional information to pass along with the event, in key-value pairs
     */
    public abstract void logEvent(int code, HashMap<String, String> extra);

    /**
     * Handles a timed data analytics event.
     *
     * @param code numeric event code
     * @param durationMS time in ms of the start to end of the operation
     * @param extra optional information to pass along with the event, in key-value pairs
     */
    public abstract void logTimedEvent(int code, long durationMS, HashMap<String, String> extra);

    /**
     * Handles an error that may warrant reporting.
     *
     * @param message description of error
     */
    public abstract void logError(String message);

    /**
     * Handles a developer attribute.
     *
     * @param key attribute name
     * @param value attribute value
     */
    public abstract void setAttribute(String key, String value);

    /**
     * Handles the set of active experiments.
     * @param experiments active experiments
     */
    public abstract void setExperiments(HashSet<String> experiments);
}
